/*
 * Names ten states, starting with NOL and WAIT and ending with FIGHT_END_ALL.
 */
package org.evdevel.nddtx.enums;

public enum CoreState {



	NOL,WAIT, FIGHT_ANSWER,FIGHT_READY,FIGHT_READY_WAIT,FIGHT_BEGIN,FTGHT_BEGINANSWER,FIGHT_TIMEUP,FIGHT_END,FIGHT_END_ALL
}

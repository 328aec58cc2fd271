/*
 * Four constants that pair DISS or NODISS with LOAD or NOLOAD.
 */
package org.evdevel.nddtx.enums;

public enum LoadType {
	DISS_LOAD,DISS_NOLOAD,NODISS_LOAD,NODISS_NOLOAD;
}

/*
 * Shows a fixed, multi-section help text inside a scroll pane with a nine-patch background, placed
 * on the dialog's background, and supplies an image as the dialog title.
 */
package org.evdevel.nddtx.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.core.base.BaseUIDialog;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.PubAssets;

/**
 * 帮助
 */
public class HelpDialog extends BaseUIDialog {
	/**
	 * Sections are separated by a blank line, written as an empty "\n" entry, and each numbered
	 * rule ends with its own newline, so the wrapped label keeps that layout.
	 */
	String helpText = "系统简介\n"
			+ "1.星源:玩家在游戏中获得的积分,与排行榜排名相关.\n"
			+ "2.体力:游戏的行动点.每场游戏都会消耗5点体力,当体力值为0时将无法继续进行游戏.\n"
			+ "3.金币:游戏中的充值货币，可购买高级道具、体力和题库钥匙等。\n"
			+ "4.商城:出售游戏道具的场所,也可充值.\n"
			+ "5.任务:可查看任务信息并参照完成,帮助玩家成长升级.\n"
			+ "6.题友:可查看已添加好友,并与之发信交流.\n"
			+ "7.交流室:玩家汇聚交流的场所,可在此与更多题友相识.\n"
			+ "8.道具屋:即背包.可查看玩家自己所拥有的道具.\n"
			+ "9.菜单:可设置游戏音乐,查看游戏帮助及返回主界面.\n"
			+ "\n"
			+ "答题模式\n"
			+ "1.PVP模式:四人一组的答题模式.在主界面点击'快速开始'按键.与其它在线玩家随机组成一组,人满后游戏开始.PVP模式每场消耗玩家5点体力.\n"
			+ "2.好友对战:打开好友界面邀请在线好友答题,好友同意后进入一对一的答题模式,双方每场PK消耗200积分,为游戏平衡,前三道题双方不会获得任何星源\n"
			+ "3.热门题库解锁:玩家需购买解锁题库的钥匙.在主界面点击'热门题库'进入选题库界面,凭钥匙可打开相应题库.\n"
			+ "\n"
			+ "玩法规则\n"
			+ "1.在游戏主界面点击'快速开始'可快速进入游戏,并扣除5点体力,在等待界面凑齐四位玩家后,游戏自动开始.\n"
			+ "2.游戏题目分为八类:50/60后,70/80后,90/00后,年代综合题,人文历史类,教育科技类,生活常识类和网络八卦类.\n"
			+ "3.每道题的答题时间为15秒,此间可使用游戏道具并在A/B/C/D四个选项中选择正确答案.\n"
			+ "4.8题结束后,胜负分晓,答对题目多且赢得分数多者胜出.\n"
			+ "\n"
			+ "得分规则\n"
			+ "1.每道题分值不同,随机会出现10,30,60,100分值的题目,每一轮游戏玩家初始分值均为0.\n"
			+ "2.同局的题友在答一道题时,如果都答错了,全体无得分;若都答对了,则全体加该题分值.\n"
			+ "3.同局的题友在答一道题时，如果有人答错了，那么回答正确的玩家得分，就是本局题的分值乘以答错的人数。比如这道题是10分的题,有2个人答错了,那么每一个答对的人得到的分数就是10*2=20星源.\n"
			+ "4.每一局最先答题正确者额外加50星源.\n"
			+ "\n"
			+ "排名规则\n"
			+ "1.游戏结束后,根据玩家答对题目的数量排名.\n"
			+ "2.若答对的题目同样多,则按赢得星源的多少来排名.";

	public HelpDialog() {
		super(true);

		Label.LabelStyle lableStyle = new Label.LabelStyle();
		lableStyle.font = Assets.font;
		lableStyle.fontColor = Color.valueOf("b7590b");
		ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
		// The 45-pixel borders on all four sides keep the edges of hvbb unstretched, and only the
		// middle part grows to fill the 920x400 pane.
		scrollPaneStyle.background=new NinePatchDrawable(new NinePatch(PubAssets.hvbb,45,45,45,45));
		// The label takes its style from the shared skin rather than from lableStyle built above.
		Label helpLabel = new Label(helpText, Assets.skin);
		helpLabel.setSize(900, 380);
		// With wrapping on, long lines break at the label's width instead of widening it, so extra
		// text makes the label taller and the pane scrolls vertically.
		helpLabel.setWrap(true);
		ScrollPane scrollPane = new ScrollPane(helpLabel,scrollPaneStyle);

		scrollPane.setSize(920, 400);
		// The position is relative to backgroud, the container inherited from BaseUIDialog.
		scrollPane.setPosition(25, 40);
		backgroud.addActor(scrollPane);
	}

	@Override
	protected Image setTitle() {
		// A new Image is built on each call.
		return new Image(PubAssets.help_font);
	}
}

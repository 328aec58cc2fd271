/*
 * Lets the player pick a friend to challenge, in a framed panel with a search bar on top, a grid
 * of friends in the middle and a back button. build lays this out and starts a background load of
 * the friend list, and the search button starts another background request with the typed text.
 * Both go through service, which makes the request on the worker thread and then gives the grid a
 * new adapter on the render thread. The empty-list notice is shown when nothing comes back.
 * tikuType, given at construction, is used only for each adapter's tag.
 */
package org.evdevel.nddtx.dialog;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.gui.EditView;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.adapter.PKFriendAdapter;
import com.evdevel.nddtx.drawable.Division;
import com.evdevel.nddtx.drawable.EditViewStyleRe;
import com.evdevel.nddtx.drawable.GridView;
import com.evdevel.nddtx.drawable.HorizontalGroup;
import com.evdevel.nddtx.drawable.TextImageButton;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.entity.Friend;
import org.evdevel.nddtx.utils.Tools;

/**
 * 打开对战，选择人
 */
public class XuanzheFriend extends BaseDialog {
	private GridView middle;
	private EditView editView;
	private Actor tishi;
	/**
	 * Set once by the constructor and read by service when it tags each new adapter.
	 */
	private int tikuType;

	public XuanzheFriend(int tikuType) {
		this.tikuType = tikuType;
	}

	@Override
	public void build() {
		Division back = new Division(PubAssets.homeFrame);
		add(back);

		HorizontalGroup top = new HorizontalGroup();
		top.addActor(new Image(HomeAssets.yaoqingPKhaoyou));

		EditView.EditViewStyle editViewStyle = EditViewStyleRe
				.getEditViewStyle(PubAssets.chatRoomContentBackground, 20, 20,
						40, 40, Color.valueOf("b7590b"));
		editView = new EditView("", editViewStyle,
				BaseGame.getIntance().keyBoardInterface);
		editView.setSize(500, 60);
		top.addActor(editView);

		TextImageButton searchButton = new TextImageButton(1,
				HomeAssets.searchPKhaoyou);
		searchButton.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				String trimmed = editView.getText().trim();
				// Only the trimmed text is checked for emptiness. The request sends the untrimmed
				// text, so leading and trailing spaces reach the service.
				if(trimmed.equals("")){
					BaseGame.getIntance().getListener().showToast("您搜索的内容不能为空!");
				}else{
					Game.getGame().startThread(new Runnable() {
						@Override
						public void run() {
							service("pk_search_friendlist", editView.getText());
							
						}
					});
				}
			}
		});
		top.addActor(searchButton);
		
		back.top().add(top).padTop(25);
		
		middle = new GridView(750, 350, 10);
		back.row();
		back.add(middle);
		// The notice is placed at a fixed position on the panel rather than in its table layout.
		// It starts hidden and is shown only after a load returns an empty list.
		tishi = new Label("你的好友都不在线,或还没有好友", PubAssets.chenStyle);
		tishi.setPosition(300, 200);
		tishi.setVisible(false);
		back.addActor(tishi);
		
		TextImageButton backbutton = new TextImageButton(1,PubAssets.back2);
		backbutton.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		backbutton.setPosition(750, 20);
		back.addActor(backbutton);
		
		// The first load sends "pk_friendlist" with an empty JSON object on a worker thread, so
		// build returns without waiting for the reply.
		Game.getGame().startThread(new Runnable() {
			@Override
			public void run() {
				service("pk_friendlist",new JSONObject());
			}
		});
	}

	/**
	 * Posts the service, turns the JSON array into Friend items and puts a fresh adapter on the
	 * grid, replacing the previous one. It then shows tishi only when the list is empty, as it is
	 * when the reply is missing or can't be read.
	 */
	public void service(String service, Object params) {
		final PKFriendAdapter pkFriendAdapter = new PKFriendAdapter();
		JSONArray jsonArr = (JSONArray) Game.getGame().post(service,
				params);
		// list starts as an empty ArrayList, so if the conversion throws, the adapter gets an
		// empty list and the notice is shown.
		List<Friend> list = new ArrayList<Friend>();
		try {
			list = (List<Friend>) Tools.getObjectByList(jsonArr, Friend.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is copied into a final local so the render-thread Runnable can capture it.
		final List<Friend> items = list;
		pkFriendAdapter.setItems(items);
		// The tag is tikuType plus 8; a tikuType of 2 gives 10.
		pkFriendAdapter.setTag(tikuType + 8);
		// This runs on a worker thread; the grid and tishi change on the render thread.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				middle.setAdapter(pkFriendAdapter);
				if (items.size() == 0) {
					tishi.setVisible(true);
				} else {
					tishi.setVisible(false);
				}
			}
		});
	}
}

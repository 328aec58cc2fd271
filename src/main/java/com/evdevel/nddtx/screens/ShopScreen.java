/*
 * Runs a two-panel shop screen. The left panel holds a tab bar over a scrolling grid of 16
 * reusable goods slots; the right panel shows the selected good's details, price and buy button,
 * plus the user's two balances. loadData reads four item lists from the local database, and
 * changeTitleBarItem swaps which list is shown; it refills the slots through updateItemList, which
 * selects slot 0 and calls updateItemInfo. Buying sends a "buyitem" request for tabs 0 and 1, or
 * starts a payment through createCPP for tabs 2 and 3. Server replies come back into the @Request
 * methods, which update Singleton state and the balance labels.
 */
package com.evdevel.nddtx.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.drawable.Division;
import com.evdevel.nddtx.drawable.GoodsDiv;
import com.evdevel.nddtx.drawable.HorizontalGroup;
import com.evdevel.nddtx.drawable.TextImageButton;
import com.evdevel.nddtx.drawable.TitleBar;
import com.evdevel.nddtx.drawable.TitleBarItem;
import com.evdevel.nddtx.drawable.VerticalGroup;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.dialog.MessageDialog;
import org.evdevel.nddtx.dialog.TaskFinishedDialog;
import org.evdevel.nddtx.enums.LoadType;
import org.evdevel.nddtx.utils.Singleton;

/**
 * 商店
 * 
 */
public class ShopScreen extends UIScreen implements TitleBar.TitleBarListener {


	private HorizontalGroup leftBackgroundGroup; // 左边背景
	private VerticalGroup rightBackgroundGroup; // 右边背景
	
	private Image goldImage;//货币
	private Image xinyuanImage;//星元
	/**
	 * Large preview slot in the right panel; updateItemInfo clears it and loads the selected good
	 * into it.
	 */
	private GoodsDiv itemBox;
	private Label itemNameLabel, itemInfoLabel, priceLabel;
	/**
	 * The selected slot out of goodDivs. updateItemList and goodsClickListener set it, and the buy
	 * handlers read its equipment JSON.
	 */
	private GoodsDiv currentGood;
	/**
	 * Tab index 0–3, parsed from the tab actor's name. It picks the currency in the buy handler
	 * and the price format in updateItemInfo. It stays null until changeTitleBarItem first runs.
	 */
	private Integer titleBarIndex;
	private int goodIndex;
	/**
	 * Set by the constructor to the most recently built screen; null before any is built.
	 */
	private static ShopScreen instance;
	public static ShopScreen getInstance() {
		return instance;
	}
	@Override
	protected Image setTitle() {
		return new Image(HomeAssets.atlas_home.findRegion("101"));
	}

	@Override
	protected void loadData() {
		// When the shop-visit task flag is 0, the visit is reported to the server with the pending
		// reward. Integer.valueOf throws NumberFormatException on a non-numeric reward string, and
		// the catch below does not handle it.
		int access_shop = Singleton.getIntance().getTaskInfo().getAccess_shop();
		System.out.println("access_shop:"+access_shop);
		if(access_shop == 0){
			JSONObject object = new JSONObject();
			Singleton.getIntance().getTaskInfo().setAccess_shop(1);
			System.out.println(Singleton.getIntance().getTaskInfo().getTempRewards());
			int tempRewards = Integer.valueOf(Singleton.getIntance().getTaskInfo().getTempRewards());
			// The local flag ends at 0 here; updateTask sets it to 1 only once the server confirms
			// with code 0.
			Singleton.getIntance().getTaskInfo().setAccess_shop(0);
			try {
				object.put("access_shop", 1);
				object.put("rewards", tempRewards);
				Game.getGame().send("updateTask", object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// The four queries fill the lists for tabs 0, 1, 2 and 3 in that order, matching the cases
		// in changeTitleBarItem. They replace the empty arrays made in the constructor.
		jinbiqu = Game.getGame().select("select * from item where hcoin!=-1 and id<8");
		jifenqu = Game.getGame().select("select * from item where mcoin!=-1");
		libaoqu = Game.getGame().select("select * from item where  id =18");
		chongzhiqu = Game.getGame().select("	select * from item where  id>11 and id<=17");
		// Selecting the first tab already sets currentArray and refills the slots, so the next
		// line fills the same list a second time.
		changeTitleBarItem(items.get(0));
		updateItemList();
		
	}
	
	@Override
	public void close() {
		// Entered from the menu: the flag is cleared and a new HomeScreen replaces this one.
		// Otherwise the screen pops back to the home state.
		if(Singleton.getIntance().isMenuToShop()){
			Singleton.getIntance().setMenuToShop(false);
			Game.getGame().change(new HomeScreen(), false);
		}else{
			Game.getGame().pop(LoadType.NODISS_NOLOAD,Assets.STATED_HOME, false);
		}
	}

	private List<TitleBarItem> items;
	@Override
	protected void build() {
		super.build();
		shopLeft();
		shopRight();
		settingLight();
	}
	/**
	 * Handles the button named "buy". The tab index picks the flow: coin purchase (0), the other
	 * currency (1), or paid purchase through createCPP (2 and 3).
	 */
	SingleClickListener clickListener = new SingleClickListener() {
		public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
			try {
			if(event.getListenerActor().getName().equals("buy")){
				if(titleBarIndex == 2){
					createCPP();
				}else if(titleBarIndex == 0){
					// The hcoin balance is checked locally first. The request is sent only when
					// the dialog's left (yes) button is pressed, and the price is captured now as
					// a final for the inner class.
					final int hcoin;
					hcoin = currentGood.getEquipment().getInt("hcoin");
					if(Singleton.getIntance().getUserInfo().getUser_hcoin()<hcoin){
						BaseGame.getIntance().getListener().showToast("您的金币不足!请充值!");
						System.out.println("您的金币不足!请充值!");
						return;
					}else{
						MessageDialog buyDialog = new MessageDialog(PubAssets.yes,PubAssets.no,"您是否确定购买"+currentGood.getEquipment().getString("name")+"?");
						buyDialog.show(getGameStage());
						buyDialog.setLeftClickListener(new OnClickListener() {
							
							@Override
							public void onClick(Actor actor) {
								try {
									final JSONObject obj = new JSONObject();
									// The item id is read from currentGood when yes is pressed,
									// while the price was read when the dialog opened.
									int equip = currentGood.getEquipment().getInt("id");
									obj.put("buy_hcoin", hcoin);
									obj.put("equip", equip);
									Game.getGame().send("buyitem", obj);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				}else if(titleBarIndex == 1){
					// Same flow as tab 0, but with mcoin: the balance check uses user_mcoin and
					// the request key is buy_mcoin.
					final int mcoin;
					mcoin = currentGood.getEquipment().getInt("mcoin");
					if(Singleton.getIntance().getUserInfo().getUser_mcoin()<mcoin){
						BaseGame.getIntance().getListener().showToast("您的星源不足!");
						System.out.println("您的星源不足!");
					
					}else{
						MessageDialog buyDialog = new MessageDialog(PubAssets.yes,PubAssets.no,"您是否确定购买"+currentGood.getEquipment().getString("name")+"?");
						buyDialog.show(getGameStage());
						buyDialog.setLeftClickListener(new OnClickListener() {
							
							@Override
							public void onClick(Actor actor) {
								final JSONObject obj = new JSONObject();
								try {
									int equip = currentGood.getEquipment().getInt("id");
									obj.put("equip", equip);
									obj.put("buy_mcoin", mcoin);
									Game.getGame().send("buyitem", obj);
								} catch (JSONException e) {
									
									e.printStackTrace();
								}
							}
						});
					}
				}else if(titleBarIndex == 3){
					createCPP();
				}else if(titleBarIndex == 2){
					createCPP();
				}
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
	/**
	 * A slot's name is its index string, set by updateItemList. Clicking the slot that is already
	 * selected returns early; otherwise the old slot is deselected, the new one selected, and the
	 * right panel refreshed.
	 */
	SingleClickListener goodsClickListener = new SingleClickListener() {

		public void onClicked(InputEvent event, float x, float y) {
			// The listener is only attached to filled slots, so the listener actor is always a
			// GoodsDiv.
			GoodsDiv gd = (GoodsDiv) event.getListenerActor();
			goodIndex = Integer.valueOf(event.getListenerActor().getName());
			System.out.println(goodIndex);
			if (currentGood != null) {
				if (currentGood.getName().equals(gd.getName()))
					return;
				currentGood.setSelect(false,true);
			}
			currentGood = gd;
			currentGood.setSelect(true,true);
			updateItemInfo(currentGood.getEquipment());
		}

	};

	private void shopLeft() {
		
		System.out.println("count1:"+Singleton.getIntance().getBagInfo().getCount1());
		leftBackgroundGroup = new HorizontalGroup();
		leftBackgroundGroup.setBackground(new NinePatchDrawable(new NinePatch(PubAssets.hvbb,40,40,40,40)));
		leftBackgroundGroup.setSize(515, 345);
		
		
		HorizontalGroup backGroup2 = new HorizontalGroup();
		backGroup2.setBackground(new NinePatchDrawable(new NinePatch(PubAssets.chatRoomContentBackground,30,30,40,40)));
		// The inner panel is 460 by 335 (515−55, 345−10), inset by 5 px.
		backGroup2.setSize(leftBackgroundGroup.getWidth() - 55, leftBackgroundGroup.getHeight() - 10);
		backGroup2.setPosition(5, 5);
		leftBackgroundGroup.addActor(backGroup2,true);
		
		int i;
		Division div = new Division();

		// Makes the fixed pool of 16 slots. row() after i = 3, 7, 11 and 15 gives 4 rows of 4.
		// updateItemList indexes into this pool by position.
		for (i = 0; i < 16; i++) {
			GoodsDiv goodsDiv = new GoodsDiv(HomeAssets.itemBox);
			div.add(goodsDiv).padRight(15).padTop(10);
			goodDivs.add(goodsDiv);
			if (i % 4 == 3)
				div.row();
		}
		div.pack();
		
		ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
		scrollPaneStyle.vScroll = new NinePatchDrawable(new NinePatch(PubAssets.hv,15,15,40,40));// 滑动背景
		scrollPaneStyle.vScrollKnob = new NinePatchDrawable(new NinePatch(PubAssets.hvb,15,15,40,40));// 滑动
		ScrollPane pane = new ScrollPane(div, scrollPaneStyle);
		
		// The scroll pane is 495 by 309, placed at (13, 16) inside the left panel.
		pane.setSize(leftBackgroundGroup.getWidth() - 20, leftBackgroundGroup.getHeight() - 36);
		pane.setFadeScrollBars(false);
		pane.setPosition(13, 16);
		
		TitleBar bar = new TitleBar(true);
		// One tab per entry of shopTitleBarFont. items keeps the tabs in the same order, and
		// loadData selects items.get(0).
		for (i = 0; i < HomeAssets.shopTitleBarFont.length; i++) {
			TitleBarItem item = 
			new TitleBarItem(
					HomeAssets.shopTitleBarFont[i], 
					10,0,
					HomeAssets.titleBarItemButton_shop[0],
					HomeAssets.titleBarItemButton_shop[1]);
			bar.addTitleBarItem(item, i);
			items.add(item);
		}
		// The tab bar sits 260 px right of the panel's x and 61 px above its top edge.
		bar.setPosition(leftBackgroundGroup.getX() + 260,leftBackgroundGroup.getY()+leftBackgroundGroup.getHeight() +61);
		bar.setTitleBarListener(this);
		gameLayout.addActor(bar);
		
		leftBackgroundGroup.addActor(pane,true);
		leftBackgroundGroup.setPosition(8, 35);
		
		gameLayout.addActor(leftBackgroundGroup);

	}

	private JSONArray currentArray;
	private JSONArray libaoqu;
	private JSONArray jinbiqu;
	private JSONArray jifenqu;
	private JSONArray chongzhiqu;
	public List<GoodsDiv> goodDivs;
	/**
	 * The lists must exist before build, because shopLeft adds to goodDivs and items. The data
	 * arrays stay empty until loadData.
	 */
	public ShopScreen() {
		instance = this;
		currentArray = new JSONArray();
		libaoqu = new JSONArray();
		jinbiqu= new JSONArray();
		jifenqu= new JSONArray();
		chongzhiqu= new JSONArray();
		goodDivs = new ArrayList<GoodsDiv>();
		items = new ArrayList<TitleBarItem>();
	}
	
	/**
	 * All 16 slots are cleared and lose the click listener first. Then only the first
	 * currentArray.size() slots get a name ("0", "1", …), equipment and the listener, so empty
	 * slots can't be clicked.
	 */
	public void updateItemList() {
		
		for (GoodsDiv div : goodDivs){
			div.clear();
			div.removeListener(goodsClickListener);
		}
		try {
			for (int j = 0; j < currentArray.size(); j++) {
				GoodsDiv div = goodDivs.get(j);
				div.setName(j+"");
				JSONObject obj = currentArray.getJSONObject(j);
				
				div.setEquipment(obj);
				div.addListener(goodsClickListener);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


		// Slot 0 is always selected after a refill. It is toggled off then on, so it ends
		// highlighted whatever state it had before.
		currentGood = goodDivs.get(0);
		updateItemInfo(currentGood.getEquipment());
		currentGood.setSelect(false,true);
		currentGood.setSelect(true,true);
		
	}
	private Label userXingyuanLabel;
	private Label userCoinLabel;
	// 右边
	public void shopRight() {
		NinePatchDrawable ninePatchdrawable = new NinePatchDrawable(new NinePatch(PubAssets.chatRoomContentBackground,30,30,40,40));
		
		rightBackgroundGroup = new VerticalGroup();
		rightBackgroundGroup.setMargin(5);
		rightBackgroundGroup.setBackground(new NinePatchDrawable(new NinePatch(PubAssets.hvbb,40,40,40,40)));
		rightBackgroundGroup.setSize(420, 345);

		// 上半部(显示商品信息)
		VerticalGroup itemInfoGroup = new VerticalGroup();
		itemInfoGroup.setSize(rightBackgroundGroup.getWidth() - 20, 250);
		itemInfoGroup.setBackground(ninePatchdrawable);
		
		HorizontalGroup itemBoxAndNameGroup = new HorizontalGroup();
		itemBoxAndNameGroup.setSize(itemInfoGroup.getWidth(), HomeAssets.itemBox.getRegionHeight());
		itemBox = new GoodsDiv(HomeAssets.itemBox);
		
		Label.LabelStyle style = new Label.LabelStyle(Assets.font,Color.valueOf("b25000"));
		// 物品名称
		itemNameLabel = new Label("", style);
		itemNameLabel.setFontScale(1.5f);
		itemNameLabel.setOrigin(itemNameLabel.getWidth()/2,itemNameLabel.getHeight());
		itemNameLabel.setSize(itemBoxAndNameGroup.getWidth() - itemBox.getWidth() -50, itemBox.getHeight());
		itemNameLabel.setAlignment(Align.center);
		//添加到layout
		itemBoxAndNameGroup.addActor(itemBox);
		itemBoxAndNameGroup.addActor(itemNameLabel);
		
		HorizontalGroup infoGroup = new HorizontalGroup();
		infoGroup.setSize(itemInfoGroup.getWidth(), 50);
		//商品描述
		itemInfoLabel = new Label("", style);
		itemInfoLabel.setSize(infoGroup.getWidth() -40, infoGroup.getHeight());
		itemInfoLabel.setAlignment(Align.top | Align.left);
		itemInfoLabel.setWrap(true);
		infoGroup.addActor(itemInfoLabel);
		
		HorizontalGroup priceAndButtonGroup = new HorizontalGroup();
		priceAndButtonGroup.setSize(itemInfoGroup.getWidth(), 60);
		
		goldImage = new Image(PubAssets.coinImage);
		goldImage.setVisible(true);
		xinyuanImage = new Image(PubAssets.xinyuanImage);
		// Only one currency icon shows at a time; changeTitleBarItem toggles them per tab.
		xinyuanImage.setVisible(false);
		
		goldImage.setX(15);
		xinyuanImage.setX(15);
		
		priceAndButtonGroup.addActor(goldImage,true);
		priceAndButtonGroup.addActor(xinyuanImage,true);
		
		
		priceLabel = new Label("", style);
		
		priceLabel.setFontScale(1.3f);
		// The buy button starts at 400/3*2 ≈ 266.7 px. The price label fills the space from just
		// right of the icon up to there, less 5 px.
		priceLabel.setSize(priceAndButtonGroup.getWidth()/3*2-goldImage.getWidth()-5,priceAndButtonGroup.getHeight());
		priceLabel.setAlignment(Align.left);
		priceLabel.setX(goldImage.getX()+goldImage.getWidth()+10);
		
		priceAndButtonGroup.addActor(priceLabel,true);

		TextImageButton buyButton = new TextImageButton(1,HomeAssets.buy_font);
		buyButton.setX(priceAndButtonGroup.getWidth()/3*2);
		buyButton.setName("buy");
		buyButton.addListener(clickListener);

		
		priceAndButtonGroup.addActor(buyButton,true);
		
		itemInfoGroup.addActor(itemBoxAndNameGroup);
		itemInfoGroup.addActor(infoGroup);
		itemInfoGroup.addActor(priceAndButtonGroup);
		
		// 下半部(显示用户信息)
		HorizontalGroup userInfoGroup = new HorizontalGroup();
		userInfoGroup.setSize(rightBackgroundGroup.getWidth() - 20, rightBackgroundGroup.getHeight()-itemInfoGroup.getHeight() - 20);
		userInfoGroup.setBackground(ninePatchdrawable);
		
		Image goldImage2 = new Image(PubAssets.coinImage);
		goldImage2.setOrigin(goldImage2.getWidth()/2, goldImage2.getHeight()/2);
		goldImage2.setScale(0.9f);
		Image xinyuanImage2 = new Image(PubAssets.xinyuanImage);
		xinyuanImage2.setOrigin(xinyuanImage2.getWidth()/2, xinyuanImage2.getHeight()/2);
		xinyuanImage2.setScale(0.9f);
		
		HorizontalGroup xingyuanGroup = new HorizontalGroup();
		// Each balance half is (400 − 30) / 2 = 185 px wide.
		xingyuanGroup.setSize((userInfoGroup.getWidth()-30)/2, goldImage2.getHeight());
		xingyuanGroup.addActor(xinyuanImage2);
		// Balances are read once at build. Later changes arrive through updateTask and dayRewards.
		userXingyuanLabel = new Label(""+Singleton.getIntance().getUserInfo().getUser_mcoin(), style);
		userXingyuanLabel.setWidth(xingyuanGroup.getWidth()-xinyuanImage2.getWidth()-10);
		userXingyuanLabel.setAlignment(Align.left);
		xingyuanGroup.addActor(userXingyuanLabel);
		
		
		HorizontalGroup coinGroup = new HorizontalGroup();
		coinGroup.setSize((userInfoGroup.getWidth()-30)/2, goldImage2.getHeight());
		coinGroup.addActor(goldImage2);
		userCoinLabel = new Label(""+Singleton.getIntance().getUserInfo().getUser_hcoin(), style);
		userCoinLabel.setWidth(coinGroup.getWidth()-goldImage2.getWidth()-10);
		userCoinLabel.setAlignment(Align.left);
		coinGroup.addActor(userCoinLabel);
		
		userInfoGroup.addActor(xingyuanGroup);
		userInfoGroup.addActor(coinGroup);
		
		rightBackgroundGroup.addActor(itemInfoGroup);
		rightBackgroundGroup.addActor(userInfoGroup);
		
		
		// The right panel starts 5 px after the left one (8 + 515 + 5 = 528), at the same y of 35.
		rightBackgroundGroup.setPosition(leftBackgroundGroup.getX()+leftBackgroundGroup.getWidth()+5, leftBackgroundGroup.getY());
		gameLayout.addActor(rightBackgroundGroup);
		
	}
	
	@Override
	public void changeTitleBarItem(Actor actor) {
		System.out.println(actor.getName());
		titleBarIndex = Integer.valueOf(actor.getName());
		switch (titleBarIndex) {
		case 0:
			currentArray = jinbiqu;
			goldImage.setVisible(true);
			xinyuanImage.setVisible(false);
			updateItemList();
			break;
		case 1:
			currentArray = jifenqu;
			goldImage.setVisible(false);
			xinyuanImage.setVisible(true);
			
			updateItemList();
			break;
		case 2:
			currentArray = libaoqu;
			goldImage.setVisible(false);
			xinyuanImage.setVisible(false);
			
			updateItemList();
			
			break;
		case 3:
			
			currentArray = chongzhiqu;
			
			goldImage.setVisible(false);
			xinyuanImage.setVisible(false);
			updateItemList();
			
			break;

		default:
			break;
		}
	}

	/**
	 * Prices for tab 3, looked up by id − 11. Tab 3's query yields ids 12–17, i.e. indices 1–6;
	 * for example, id 12 → 200 → "共计:2元".
	 */
	int []renmingbi = {10,200,400,600,800,1000,1500,2000};
	/**
	 * Builds a request with goods_id as a string and consumecode as the literal plus (id − 11);
	 * for example, id 12 gives suffix 1. post is called inside the Runnable given to startThread,
	 * and its String result goes straight to the platform pay listener with the same code.
	 */
	private void createCPP(){

		try {
			
			int id = currentGood.getEquipment().getInt("id");	
			final JSONObject obj = new JSONObject();
			// 计费代码 = 前缀 + 商品序号
			final String consumecode = "CONSUMECODE_PREFIX" + (id - 11);
			
			obj.put("goods_id", id+"");
			obj.put("consumecode",consumecode);
			Game.getGame().startThread(new Runnable() {
				
				@Override
				public void run() {
					String CPParam = (String) Game.getGame().post("createCpp", obj);
					BaseGame.getIntance().getListener().pay(CPParam,consumecode);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	
		
	}
	
	/**
	 * All four JSON fields are read before any widget changes, so a missing key throws, is caught,
	 * and leaves the panel as it was.
	 */
	private void updateItemInfo(JSONObject equipment) {
		try {
			String itemName = equipment.getString("name");
			String itemDesc =equipment.getString("desc");
			int buy_mcoin =equipment.getInt("mcoin");
			int buy_hcoin=equipment.getInt("hcoin");

			itemBox.clear();
			itemBox.setEquipment(equipment);
			itemInfoLabel.setText(itemDesc);
			itemNameLabel.setText(itemName);
			
			switch (titleBarIndex) {
			// Tabs 0 and 1 restore the scale and x that tabs 2 and 3 change.
			case 0:
				priceLabel.setFontScale(1.3f);
				priceLabel.setX(goldImage.getX()+goldImage.getWidth()+10);
				priceLabel.setText(buy_hcoin+"");
				break;
			case 1:
				priceLabel.setFontScale(1.3f);
				priceLabel.setX(goldImage.getX()+goldImage.getWidth()+10);
				priceLabel.setText(buy_mcoin+"");
				break;
			case 2:
				priceLabel.setFontScale(1f);
				priceLabel.setX(20);
				// Integer division: hcoin 600 shows "共计:6元", and 650 shows the same.
				priceLabel.setText("共计:"+buy_hcoin/100+"元");
				
				break;
			case 3:
				priceLabel.setFontScale(1f);
				priceLabel.setX(20);
				int price = renmingbi[equipment.getInt("id")-11];
				// 10/100 would be 0 under integer division, so this value gets its own text.
				if(price==10 )priceLabel.setText("共计:0.1元");
				else priceLabel.setText("共计:"+price/100+"元");
				
				
				break;

			default:
				break;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Acts only on code 0 with access_shop echoed back. It sets the flag, shows the task name and
	 * reward, and adds the reward to mcoin and its label. Other replies are ignored.
	 */
	@Request("updateTask")	
	public void updateTask(@SrcParam JSONObject obj){
		try {
			if(obj.getInt("code")==0&& obj.has("access_shop") ){
				TaskFinishedDialog dialog = new TaskFinishedDialog(0.9f);
				Singleton.getIntance().getTaskInfo().setAccess_shop(1);
				dialog.setTaskContent(new String[][]{{Singleton.getIntance().getTaskInfo().getTempTaskName(),Singleton.getIntance().getTaskInfo().getTempRewards()}});
				dialog.show(getGameStage());
				int tempRewards = Integer.valueOf(Singleton.getIntance().getTaskInfo().getTempRewards());
				Singleton.getIntance().getUserInfo().setUser_mcoin(Singleton.getIntance().getUserInfo().getUser_mcoin()+tempRewards);
				userXingyuanLabel.setText(Singleton.getIntance().getUserInfo().getUser_mcoin()+"");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Handles the "buyitem" reply. On code 0 it updates the bag count when one is given, then
	 * energy, which is required: a missing key throws and skips the balance update. If both
	 * currencies are present, only mcoin is applied.
	 */
	@Request("buyitem")
	public void dayRewards(@SrcParam JSONObject object){
		try {
			if(object.getInt("code")==0 ){
				int item_id = object.getInt("item_id");
				if(object.has("count")){
					int count = object.getInt("count");
					Singleton.getIntance().getBagInfo().setCount(item_id,count);
				}
				int user_energy = object.getInt("user_energy");
				Singleton.getIntance().getUserInfo().setUser_energy(user_energy);
				if(object.has("user_mcoin")){
					int user_mcoin = object.getInt("user_mcoin");
					Singleton.getIntance().getUserInfo().setUser_mcoin(user_mcoin);
					userXingyuanLabel.setText(user_mcoin+"");
				}else if(object.has("user_hcoin") ){
					int user_hcoin = object.getInt("user_hcoin");
					Singleton.getIntance().getUserInfo().setUser_hcoin(user_hcoin);
					userCoinLabel.setText(user_hcoin+"");
				}
				
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Returns the coin balance label created in shopRight; null before build.
	 */
	public Label getUserCoinLabel() {
		return userCoinLabel;
	}
}

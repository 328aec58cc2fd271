/*
 * Shows the player's bag as a scrollable grid of item cells on the left, a detail panel for the
 * selected item on the right and the player's two currency balances below. build lays out the
 * three panels in a fixed order. loadData reads item rows from the local database and expands them
 * into currentArray, one entry per owned unit, and updateItemList binds that array to the cells.
 * Clicking a cell selects it and fills the detail panel. The discard button asks for confirmation
 * and sends a discarditem request, and discardItem handles the reply by decrementing the bag count
 * and rebinding; show recounts the bag, grows the grid and rebinds.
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
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.nddtx.Constant;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.drawable.Division;
import com.evdevel.nddtx.drawable.GoodsDiv;
import com.evdevel.nddtx.drawable.HorizontalGroup;
import com.evdevel.nddtx.drawable.TextImageButton;
import com.evdevel.nddtx.drawable.VerticalGroup;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.dialog.MessageDialog;
import org.evdevel.nddtx.enums.LoadType;
import org.evdevel.nddtx.utils.Singleton;

public class bagScreen extends UIScreen {


	
	private VerticalGroup rightBackgroundGroup;
	private HorizontalGroup leftBackgroundGroup;
	private Division div;
	/**
	 * Index of the last clicked cell, parsed from that cell's name; show and discardItem clear
	 * this cell's highlight before rebinding.
	 */
	private int goodIndex;
	/**
	 * currentGood is the highlighted grid cell; itemBox is the single cell in the detail panel
	 * that mirrors the shown item's equipment.
	 */
	private GoodsDiv currentGood,itemBox;
	private Label itemNameLabel,itemInfoLabel,priceLabel,xingyuanpriceLabel,userCoinLabel,userXingyuanLabel;
	private Label.LabelStyle style;
	/**
	 * Item rows loaded once by loadData; row j is counted with the bag's getItemCount(j+1) when
	 * currentArray is built.
	 */
	private JSONArray itemArray;
	private Image goldImage,goldImage2,xinyuanImage;
	/**
	 * Background built in shopRight and reused by bagBottom, so shopRight has to run first.
	 */
	private NinePatchDrawable ninePatchdrawable;
	
	private int cellCount;// 已创建的格子数量
	
	/**
	 * Serves both detail-panel buttons, told apart by the names given to them in shopRight.
	 */
	SingleClickListener clickListener = new SingleClickListener() {

		@Override
		public void onClicked(InputEvent event, float x, float y) {

			if (event.getListenerActor().getName().equals("shop")) {
				// Pushes the shop over this screen; close pops back with the same load type and
				// asset state.
				Game.getGame().push(new ShopScreen(),LoadType.NODISS_NOLOAD,Assets.STATED_HOME, true);
			} else if (event.getListenerActor().getName().equals("discard")) {
				try {
					// The prompt is built from the selected item's name; if that read throws, the
					// catch below skips the dialog entirely.
					MessageDialog discardDialog = new MessageDialog(PubAssets.yes, PubAssets.no,"您确定丢弃"+currentGood.getEquipment().getString("name")+"?");
					discardDialog.show(getGameStage());
					// Only the left (yes) button sends the request, and the bag is not changed
					// here but when discardItem receives the reply.
					discardDialog.setLeftClickListener(new OnClickListener(){
						@Override
						public void onClick(Actor actor) {
							try{
								int item_id=currentGood.getEquipment().getInt("id");
								JSONObject obj=new JSONObject();
								obj.put("item_id", item_id);
								Game.getGame().send("discarditem", obj);
							}catch(JSONException e){
								e.printStackTrace();
							}
						}
					});
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * updateItemList attaches this only to cells that hold an item, each named with its own index,
	 * so the name always parses as an int.
	 */
	SingleClickListener goodsClickListener = new SingleClickListener() {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			GoodsDiv gd = (GoodsDiv) event.getListenerActor();
			goodIndex = Integer.valueOf(event.getListenerActor().getName());
			System.out.println(goodIndex);
			
			// Clicking the cell that is already selected does nothing; otherwise the old cell is
			// unhighlighted before the new one is.
			if (currentGood != null) {
				if (currentGood.getName().equals(gd.getName()))
					return;
				 currentGood.setSelect(false,true);
			}
			currentGood = gd;
			currentGood.setSelect(true,true);
		
			// A cell with empty equipment is highlighted but leaves the detail panel showing the
			// previous item.
			if (currentGood.getEquipment().length()>0)
			updateItemInfo(currentGood.getEquipment());
		}
	};
	
	/**
	 * Grid cells in layout order; after updateItemList, cell j holds entry j of currentArray.
	 */
	private List<GoodsDiv> goodDivs = new ArrayList<GoodsDiv>();
	/**
	 * One entry per owned unit, grouped by item: two of the first item and one of the second give
	 * [first, first, second].
	 */
	private JSONArray currentArray = new JSONArray();
	/**
	 * Sum of the seven bag counters, read when the screen object is created; shopLeft sizes the
	 * grid from it and show recounts it.
	 */
	private int itemCount = Singleton.getIntance().getBagInfo().getCount1()
							+ Singleton.getIntance().getBagInfo().getCount2()
							+ Singleton.getIntance().getBagInfo().getCount3()
							+ Singleton.getIntance().getBagInfo().getCount4()
							+ Singleton.getIntance().getBagInfo().getCount5()
							+ Singleton.getIntance().getBagInfo().getCount6()
							+ Singleton.getIntance().getBagInfo().getCount7();

	@Override
	protected Image setTitle() {
		return new Image(HomeAssets.atlas_home.findRegion("102"));
	}
	
	@Override
	public void show() {
		super.show();
		// Recounted because the bag may have changed since the grid was built or last shown.
		itemCount = Singleton.getIntance().getBagInfo().getCount1()
				+ Singleton.getIntance().getBagInfo().getCount2()
				+ Singleton.getIntance().getBagInfo().getCount3()
				+ Singleton.getIntance().getBagInfo().getCount4()
				+ Singleton.getIntance().getBagInfo().getCount5()
				+ Singleton.getIntance().getBagInfo().getCount6()
				+ Singleton.getIntance().getBagInfo().getCount7();
		// The grid only grows and is only touched past the default 16 cells. New cells continue
		// the row pattern from i, which lines up because cellCount is always a multiple of 4.
		if(itemCount>16){
			if((itemCount-cellCount)%4==0){
				for (int i = 0; i < itemCount-cellCount; i++) {
					GoodsDiv goodsDiv = new GoodsDiv(HomeAssets.itemBox);
					div.add(goodsDiv).padRight(15).padTop(10);
					goodDivs.add(goodsDiv);

					if (i % 4 == 3)
						div.row();
				}
				div.pack();
				cellCount=Math.max(cellCount, itemCount);
			}else{
				// Rounds up to a full row of 4. Example: itemCount 18 with cellCount 16 gives
				// curCount 20, so 4 cells are added. If curCount is not above cellCount, nothing
				// is added.
				int curCount=itemCount/4*4+4;
				for (int i = 0; i <curCount-cellCount; i++) {
					GoodsDiv goodsDiv = new GoodsDiv(HomeAssets.itemBox);
					div.add(goodsDiv).padRight(15).padTop(10);
					goodDivs.add(goodsDiv);

					if (i % 4 == 3)
						div.row();
				}
				div.pack();
				cellCount=Math.max(cellCount, curCount);
			}
		}
		// Rebuilt from the current bag counts, the same way loadData builds it.
		currentArray.clear();
		for (int j = 0; j < itemArray.length(); j++) {
			for (int i = 0; i < Singleton.getIntance().getBagInfo().getItemCount(j+1); i++) {
				try {
					currentArray.add(itemArray.getJSONObject(j));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// Clears the highlight on the last clicked cell, because updateItemList moves the
		// selection back to cell 0.
		goodDivs.get(goodIndex).setSelect(false, true);
		updateItemList();
	}

	@Override
	protected void build() {
		// shopRight positions its panel from leftBackgroundGroup, and bagBottom reads
		// rightBackgroundGroup, ninePatchdrawable and style, so this order must hold.
		super.build();
		this.shopLeft();
		this.shopRight();
		this.bagBottom();
		this.settingLight();
	}
	
	private void shopLeft() {

		leftBackgroundGroup = new HorizontalGroup();
		leftBackgroundGroup.setBackground(new NinePatchDrawable(new NinePatch(PubAssets.hvbb, 40, 40, 40, 40)));
		leftBackgroundGroup.setSize(515, 345);

		HorizontalGroup backGroup2 = new HorizontalGroup();// 绘制背景2
		backGroup2.setBackground(new NinePatchDrawable(new NinePatch(PubAssets.chatRoomContentBackground, 30, 30, 40, 40)));
		backGroup2.setSize(460, 335);
		backGroup2.setPosition(5, 5);
		leftBackgroundGroup.addActor(backGroup2, true);

		div = new Division();// 存放道具核心父窗口
		// Example: 5 items give the minimum of 16 cells, 17 items give 20, and 20 items give 20.
		if(itemCount<=16){
			cellCount=16;
		}else{//背包内道具不足16个，显示4行*4列 超过16个，则按照道具数量延展。
			if(itemCount%4==0){
				cellCount=itemCount;
			}else{
				cellCount=itemCount/4*4+4;
			}
		}
		
		for (int i = 0; i < cellCount; i++) {
			GoodsDiv goodsDiv = new GoodsDiv(HomeAssets.itemBox);
			div.add(goodsDiv).padRight(15).padTop(10);
			goodDivs.add(goodsDiv);

			// A row break after every fourth cell keeps the grid four columns wide.
			if (i % 4 == 3)
				div.row();
		}
		div.pack();

		ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
		scrollPaneStyle.vScroll = new NinePatchDrawable(new NinePatch(PubAssets.hv, 15, 15, 40, 40));
		scrollPaneStyle.vScrollKnob = new NinePatchDrawable(new NinePatch(PubAssets.hvb, 15, 15, 40, 40));

		ScrollPane pane = new ScrollPane(div, scrollPaneStyle);
		// Inset inside the left panel; the pane scrolls the division once the grid outgrows it.
		pane.setSize(leftBackgroundGroup.getWidth() - 20, leftBackgroundGroup.getHeight() - 36);
		pane.setFadeScrollBars(false);
		pane.setPosition(13, 16);
		leftBackgroundGroup.addActor(pane, true);

		leftBackgroundGroup.setPosition(8, 95);
		
		
		gameLayout.addActor(leftBackgroundGroup);

	}
	
	public void shopRight() {
		ninePatchdrawable = new NinePatchDrawable(new NinePatch(PubAssets.chatRoomContentBackground, 30, 30, 40, 40));
		rightBackgroundGroup = new VerticalGroup();
		rightBackgroundGroup.setBackground(new NinePatchDrawable(new NinePatch(PubAssets.hvbb, 40, 40, 40, 40)));
		rightBackgroundGroup.setSize(420, 345);

		VerticalGroup itemInfoGroup = new VerticalGroup();
		itemInfoGroup.setMargin(10);
		itemInfoGroup.setSize(rightBackgroundGroup.getWidth() - 20,	335);
		itemInfoGroup.setBackground(ninePatchdrawable);

		HorizontalGroup itemBoxAndNameGroup = new HorizontalGroup();
		itemBoxAndNameGroup.setSize(itemInfoGroup.getWidth(), HomeAssets.itemBox.getRegionHeight());

		itemBox = new GoodsDiv(HomeAssets.itemBox);

		// A single style shared by every label on this screen, including the balance labels made
		// in bagBottom.
		style = new Label.LabelStyle(Assets.font, Color.valueOf("b25000"));

		itemNameLabel = new Label("", style);
		itemNameLabel.setFontScale(1.5f);
		itemNameLabel.setOrigin(itemNameLabel.getWidth() / 2, itemNameLabel.getHeight());
		itemNameLabel.setSize(itemBoxAndNameGroup.getWidth() - itemBox.getWidth() - 50, itemBox.getHeight());
		itemNameLabel.setAlignment(Align.center);

		itemBoxAndNameGroup.addActor(itemBox);
		itemBoxAndNameGroup.addActor(itemNameLabel);

		HorizontalGroup infoGroup = new HorizontalGroup();
		infoGroup.setSize(itemInfoGroup.getWidth(), 50);

		itemInfoLabel = new Label("", style);
		itemInfoLabel.setSize(infoGroup.getWidth() - 40, infoGroup.getHeight());
		itemInfoLabel.setWrap(true);

		infoGroup.addActor(itemInfoLabel);

		HorizontalGroup priceGroup = new HorizontalGroup();
		priceGroup.setSize(itemInfoGroup.getWidth(), 60);

		goldImage = new Image(PubAssets.coinImage);
		goldImage.setVisible(true);
		xinyuanImage = new Image(PubAssets.xinyuanImage);
		// The second currency image and its price stay hidden until updateItemInfo shows an item
		// whose mcoin is not -1.
		xinyuanImage.setVisible(false);

		goldImage.setX(25);
		priceGroup.addActor(goldImage, true);

		priceLabel = new Label("", style);
		priceLabel.setFontScale(1.3f);
		priceLabel.setSize(priceGroup.getWidth() / 2 - goldImage.getWidth() - 5, priceGroup.getHeight());
		priceLabel.setAlignment(Align.left);
		priceLabel.setX(goldImage.getX() + goldImage.getWidth() + 10);

		priceGroup.addActor(priceLabel, true);
		// The second currency image is placed just past the first price label, so it depends on
		// that label's final x and width.
		xinyuanImage.setX(priceLabel.getX() + priceLabel.getWidth());

		xingyuanpriceLabel = new Label("99999", style);
		xingyuanpriceLabel.setFontScale(1.3f);
		xingyuanpriceLabel.setSize(priceGroup.getWidth() / 2 - goldImage.getWidth() - 5, priceGroup.getHeight());
		xingyuanpriceLabel.setAlignment(Align.left);
		xingyuanpriceLabel.setX(xinyuanImage.getX() + xinyuanImage.getWidth() + 10);
		xingyuanpriceLabel.setVisible(false);

		priceGroup.addActor(xinyuanImage, true);
		priceGroup.addActor(xingyuanpriceLabel, true);

		HorizontalGroup buttonGroup = new HorizontalGroup();
		buttonGroup.setSize(rightBackgroundGroup.getWidth() - 20, rightBackgroundGroup.getHeight() - itemInfoGroup.getHeight());
		buttonGroup.setMargin(100);
		
		TextImageButton shopButton = new TextImageButton(1,HomeAssets.shop_font);
		shopButton.setName("shop");
		shopButton.addListener(clickListener);
		
		TextImageButton discardButton = new TextImageButton(1,HomeAssets.diuqi_font);
		discardButton.setName("discard");
		discardButton.addListener(clickListener);

		buttonGroup.addActor(shopButton);
		buttonGroup.addActor(discardButton);

		itemInfoGroup.addActor(itemBoxAndNameGroup);
		itemInfoGroup.addActor(infoGroup);
		itemInfoGroup.addActor(priceGroup);
		itemInfoGroup.addActor(buttonGroup);
		
		rightBackgroundGroup.addActor(itemInfoGroup);
		rightBackgroundGroup.setPosition(leftBackgroundGroup.getX() + leftBackgroundGroup.getWidth() + 5, leftBackgroundGroup.getY());

		gameLayout.addActor(rightBackgroundGroup);
	}
	
	public void bagBottom(){
		HorizontalGroup userInfoGroup = new HorizontalGroup();
		// With the left panel at x 8, this bar ends 2 units short of the right panel's right edge;
		// it sits 70 below the left panel.
		userInfoGroup.setSize(rightBackgroundGroup.getWidth() + rightBackgroundGroup.getX() - 10, 70);
		userInfoGroup.setBackground(ninePatchdrawable);
		
		Image goldImage2 = new Image(PubAssets.coinImage);
		goldImage2.setOrigin(goldImage2.getWidth() / 2, goldImage2.getHeight() / 2);
		goldImage2.setScale(.9f);

		Image xinyuanImage2 = new Image(PubAssets.xinyuanImage);
		xinyuanImage2.setOrigin(xinyuanImage2.getWidth() / 2, xinyuanImage2.getHeight() / 2);
		xinyuanImage2.setScale(.9f);
		
		HorizontalGroup xingyuanGroup = new HorizontalGroup();
		xingyuanGroup.setSize((userInfoGroup.getWidth() - 30) / 2, goldImage2.getHeight());
		
		xingyuanGroup.addActor(xinyuanImage2);
		
		// Balances are read once here, and nothing on this screen updates these two labels
		// afterward.
		userXingyuanLabel = new Label(""+Singleton.getIntance().getUserInfo().getUser_mcoin(), style);
		userXingyuanLabel.setWidth(xingyuanGroup.getWidth() - xinyuanImage2.getWidth() - 10);
		userXingyuanLabel.setAlignment(Align.left);

		xingyuanGroup.addActor(userXingyuanLabel);
		
		HorizontalGroup coinGroup = new HorizontalGroup();
		coinGroup.setSize((userInfoGroup.getWidth() - 30) / 2, goldImage2.getHeight());

		coinGroup.addActor(goldImage2);
		
		userCoinLabel = new Label(""+Singleton.getIntance().getUserInfo().getUser_hcoin(), style);
		userCoinLabel.setWidth(coinGroup.getWidth() - goldImage2.getWidth() - 10);
		userCoinLabel.setAlignment(Align.left);

		coinGroup.addActor(userCoinLabel);
		
		
		
		userInfoGroup.addActor(xingyuanGroup);
		userInfoGroup.addActor(coinGroup);
		userInfoGroup.setPosition(leftBackgroundGroup.getX(), leftBackgroundGroup.getY() - 70);

		gameLayout.addActor(userInfoGroup);
	}

	
	@Override
	protected void loadData() {
		// Only item rows with id below 10 are loaded.
		itemArray = Game.getGame().select("select * from item where id<10");
		
		for (int j = 0; j < itemArray.length(); j++) {
			for (int i = 0; i < Singleton.getIntance().getBagInfo().getItemCount(j+1); i++) {
				try {
					currentArray.add(itemArray.getJSONObject(j));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		updateItemList();

	}

	public void updateItemList() {
		// Every cell is emptied and unhooked first, so cells past the new itemCount, such as one
		// freed by a discard, end up blank and unclickable.
		for(GoodsDiv div :goodDivs){
			div.clear();
			div.removeListener(goodsClickListener);
		}
	  try {
		// Needs at least itemCount cells and itemCount entries in currentArray. The catch wraps
		// the whole loop, so a failure at one index leaves that cell and every later one unbound.
		for(int j=0;j<itemCount;j++){  
				GoodsDiv div=goodDivs.get(j);
				div.setName(""+j);
				JSONObject obj=currentArray.getJSONObject(j);
				div.setEquipment(obj);
				div.addListener(goodsClickListener);
		}
	} catch (JSONException e) {
	e.printStackTrace();
	}
		// After a rebind the selection always returns to cell 0; turning it off and then on leaves
		// it highlighted whatever its prior state.
		currentGood=goodDivs.get(0);
		if (currentGood.getEquipment().length()>0)
		updateItemInfo(currentGood.getEquipment());
		currentGood.setSelect(false,true);
		currentGood.setSelect(true,true);
	}
	
	
	@Override
	public void close() {
		// Returns to the screen below with the same load type and asset state that the shop push
		// uses.
		Game.getGame().pop(LoadType.NODISS_NOLOAD,Assets.STATED_HOME, false);
	}

	/**
	 * All four fields are read before any widget changes, so a missing key aborts without leaving
	 * a half-updated panel.
	 */
	private void updateItemInfo(JSONObject equipment) {
		try {
			String itemName = equipment.getString("name");
			String itemDesc = equipment.getString("desc");

			int buy_mcoin=equipment.getInt("mcoin");
			int buy_hcoin=equipment.getInt("hcoin");
			itemBox.clear();
			itemBox.setEquipment(equipment);
            if(buy_mcoin!=-1){//mcoin 为 -1 时不显示星源价格
            	xinyuanImage.setVisible(true);
            	xingyuanpriceLabel.setVisible(true);
            	xingyuanpriceLabel.setText(""+buy_mcoin);
            	priceLabel.setText(""+buy_hcoin);
            }else{
    			priceLabel.setText(""+buy_hcoin);
            	xingyuanpriceLabel.setVisible(false);
            	xinyuanImage.setVisible(false);	
            }
            
			itemInfoLabel.setText(itemDesc);
			itemNameLabel.setText(itemName);
		} catch (JSONException e) {e.printStackTrace();}
	}
	
	
	@Request("discarditem")
	public void discardItem(@SrcParam JSONObject object) {
		try {
			// Any code other than success leaves the bag, itemCount and grid untouched.
			if(object.getInt("code")==Constant.SUCCESS){
				int item_id = object.getInt("item_id");
				
				// Example: discarding one of three copies leaves two, itemCount drops by one, and
				// the rebind leaves the last occupied cell blank.
				Singleton.getIntance().getBagInfo().changeQuantities(item_id, -1);
				itemCount--;
				
				currentArray.clear();
				for (int j = 0; j < itemArray.length(); j++) {
					for (int i = 0; i < Singleton.getIntance().getBagInfo().getItemCount(j+1); i++) {
						try {
							currentArray.add(itemArray.getJSONObject(j));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}			
				// The same rebuild and reselect as in show, so the clicked cell loses its
				// highlight and the selection returns to cell 0.
				goodDivs.get(goodIndex).setSelect(false, true);
				updateItemList();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	

}

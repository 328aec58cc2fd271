/*
 * Scrollable list widget: a ScrollPane wraps a VerticalGroup whose rows come from an Adapter's
 * getView. setAdapter rebuilds every row and registers an AdapterListener, so later addItem and
 * removeItem calls on the adapter add or drop the matching row. One shared click listener
 * highlights a row while it is pressed in select mode, reports the clicked row's index to the
 * ListViewSelectedIndex callback, and keeps that index in indexs so its highlight can be cleared
 * on the next click. The view's own add and remove set a flag that makes the next draw re-layout
 * the scroll pane.
 */
package com.evdevel.nddtx.core;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.nddtx.adapter.MailAdapter;
import com.evdevel.nddtx.drawable.HorizontalGroup;
import com.evdevel.nddtx.drawable.VerticalGroup;

import java.util.ArrayList;
import java.util.List;

public class ListView extends Group {
	public ScrollPane scrollPane;
	private VerticalGroup table;
	private Adapter<?> adapter;
	private ListViewSelectedIndex listViewSelectedIndex;
	/**
	 * Set once a selection callback is registered; rows added later through the adapter get the
	 * click listener only when it is true, while setAdapter attaches it to every row.
	 */
	private boolean isClick;
	private boolean isFixed;
	private boolean selectModel;
	private boolean isScrollY;
	/**
	 * Set by add and remove, consumed and cleared in the group's draw.
	 */
	private boolean update=false;
	
	private List<Integer> indexs;

	public interface ListViewSelectedIndex {
		void click(int index);
	}

	ClickListener clickListener = new ClickListener_sound() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			if (selectModel) {
				((HorizontalGroup) event.getListenerActor()).setSelected(true);
			}
			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			// The highlight is cleared before super.touchUp fires clicked, so in fixed mode
			// clicked can set it again and the clicked row stays highlighted.
			if (selectModel) {
				((HorizontalGroup) event.getListenerActor()).setSelected(false);
			}
			super.touchUp(event, x, y, pointer, button);
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			Array<Actor> children = table.getChildren();
			// The index is the row's current position among the group's children, not the name
			// given in setAdapter; the two can differ after rows are removed.
			int index = children.indexOf(event.getListenerActor(), true);
			if (listViewSelectedIndex != null) {
				((HorizontalGroup) children.get(0)).setSelected(false);
				listViewSelectedIndex.click(index);
				
				// indexs holds at most one entry, the last clicked row, so that row's highlight
				// can be cleared on the next click, if the row is still there.
				if(indexs.size()>0){
					if(indexs.get(0) < children.size)
						((HorizontalGroup) children.get(indexs.get(0))).setSelected(false);
					indexs.clear();
				}
				indexs.add(index);

				if (isFixed) {// 如果被点击就被点击图片
					((HorizontalGroup) event.getListenerActor()).setSelected(true);
				}
			}
		}
	};

	public ListView(float width, float height, float space) {
		super();
		table = new VerticalGroup(){
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				// Layout is deferred to draw, so several add or remove calls in one frame cost a
				// single layout.
				if(update){
					scrollPane.layout();
					update = false;
				}
				super.draw(batch, parentAlpha);
			}
		};
		table.setGravity(HorizontalGroup.TOP | HorizontalGroup.LEFT);
		table.setMargin(space);
		isScrollY = false;
		scrollPane = new ScrollPane(table);
		scrollPane.setFadeScrollBars(false);
		scrollPane.setWidth(width);
		scrollPane.setHeight(height);
		setSize(scrollPane.getWidth(), scrollPane.getHeight());
		addActor(scrollPane);
		indexs = new ArrayList<Integer>();
	}

	public void setListViewSelectedIndex(ListViewSelectedIndex listViewSelectedIndex) {
		this.listViewSelectedIndex = listViewSelectedIndex;
		isClick = true;
	}

	public void setAdapter(Adapter<?> adapter) {
		
		// Detaches the old adapter so its later changes no longer touch this view's rows.
		if(this.adapter!=null){
			this.adapter.setAdapterListener(null);
		}
		
		if(adapter!=null){
			this.adapter = adapter;
			this.adapter.setAdapterListener(adapterListener);
			table.clear();
			table.setSize(getWidth(), getHeight());
			for (int i = 0; i < adapter.getCount(); i++) {
				Actor view = adapter.getView(i);
				// For a MailAdapter, the first row starts out highlighted.
				if(i==0&&adapter instanceof MailAdapter){
					((HorizontalGroup)view).setSelected(true);
				}
				view.setName(i+"");
				view.addListener(clickListener);
				table.addActor(view);
			}
			scrollPane.layout();
		}else{
			table.clear();
			scrollPane.layout();
		}
	}

	public Adapter<?> getAdapter() {
		return adapter;
	}

	public void setSelectModel(boolean selectModel) {
		this.selectModel = selectModel;
	}

	public boolean isScrollY() {
		return isScrollY;
	}

	public void setScrollY(boolean isScrollY) {
		this.isScrollY = isScrollY;
	}

	public ScrollPane getScrollPane() {
		return scrollPane;
	}

	public boolean isFixed() {
		return isFixed;
	}

	public void setFixed(boolean isFixed) {
		this.isFixed = isFixed;
	}

	Adapter.AdapterListener adapterListener = new Adapter.AdapterListener() {
		@Override
		public void remove(int i) {
			Array<Actor> actors = table.getChildren();
			// Indices outside the current rows are ignored.
			if (i > -1 && i < actors.size) {
				actors.get(i).remove();
				table.setHeight(0);
				table.layout();
				scrollPane.layout();
			}
		}

		@Override
		public void add(int i) {
			Actor view = adapter.getView(i);
			if(isClick)
				view.addListener(clickListener);
			table.addActor(view);
			// The pane is laid out first so getMaxY includes the new row, then it scrolls to the
			// bottom to show that row.
			if (isScrollY) {
				scrollPane.layout();
				scrollPane.setScrollY(scrollPane.getMaxY());
			}
		}
	};

	public void remove(Actor actor) {
		if(table.removeActor(actor))
			update = true;
	}
	
	public void add(Actor actor){
		table.addActor(actor);
		update = true;
	}
	
	public List<Integer> getIndexs() {
		return indexs;
	}
}

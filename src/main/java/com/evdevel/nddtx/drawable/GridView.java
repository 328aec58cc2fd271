/*
 * A scrollable grid list fed by an Adapter. The adapter's views go into a two-column GridGroup
 * inside a ScrollPane of size w x h. setAdapter and refresh rebuild the grid from the adapter, and
 * the adapter's listener callbacks add or remove single views afterwards. Each view gets one
 * shared SingleClickListener. It forwards clicks to the OnClickListener and, in select mode,
 * highlights a pressed Division while the touch is held.
 */
package com.evdevel.nddtx.drawable;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.nddtx.core.Adapter;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

public class GridView extends Group {

	private GridGroup table;
	private ScrollPane scrollPane;
	private Adapter<?> adapter;
	private float margin;
	private boolean selectModel;
	private OnClickListener onClickListener;
	
	public void setOnClickListener(
			OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * setAdapter registers this listener. remove treats i as a child position and ignores
	 * out-of-range values. add appends the new view at the end whatever i is.
	 */
	Adapter.AdapterListener adapterListener = new Adapter.AdapterListener() {
		@Override
		public void remove(int i) {
			Array<Actor> actors = table.getChildren();
			if (i > -1 && i < actors.size) {
				table.removeActor(actors.get(i));
				// Setting the widget again makes the pane take the changed grid.
				scrollPane.setWidget(table);
			}
		}

		@Override
		public void add(int i) {
			Actor actor = adapter.getView(i);
			table.addActor(actor);
			actor.addListener(singleClickListener);
			scrollPane.setWidget(table);
		}
	};
	/**
	 * One instance serves every view, so the touched actor is read from the event rather than
	 * stored.
	 */
	SingleClickListener singleClickListener = new SingleClickListener() {
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Acts only in select mode and only on Division views. touchUp removes the highlight
			// again.
			if(selectModel)
			if(event.getListenerActor()instanceof Division)
				((Division)event.getListenerActor()).setSelect(true);
			return super.touchDown(event, x, y, pointer, button);
		};
		public void onClicked(InputEvent event, float x, float y) {
			if(onClickListener!=null)
				onClickListener.onClick(event.getListenerActor());
		};
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			if(selectModel)
			if(event.getListenerActor()instanceof Division)
				((Division)event.getListenerActor()).setSelect(false);
			super.touchUp(event, x, y, pointer, button);
		}
	};

	/**
	 * The grid takes the margin but keeps its default two columns. Its size comes from its layout,
	 * not from w and h.
	 */
	public GridView(float w, float h, float margin) {
		super();
		table = new GridGroup();
		scrollPane = new ScrollPane(table);
		scrollPane.setWidth(w);
		scrollPane.setHeight(h);
		table.setMargin(margin);
		table.setTouchable(Touchable.enabled);
		setSize(scrollPane.getWidth(), scrollPane.getHeight());
		addActor(scrollPane);
		this.margin = margin;
	}

	/**
	 * Detaches the previous adapter so its callbacks no longer reach this grid. A null argument
	 * throws at the listener call.
	 */
	public void setAdapter(Adapter<?> adapter) {
		if (this.adapter != null)
			this.adapter.setAdapterListener(null);
		this.adapter = adapter;
		this.adapter.setAdapterListener(adapterListener);
		table.clear();
		for (int i = 0; i < adapter.getCount(); i++) {
			Actor actor = adapter.getView(i);
			actor.addListener(singleClickListener);
			table.addActor(actor);
		}
		scrollPane.setWidget(table);
	}
	
	/**
	 * Unlike setAdapter, this leaves the ScrollPane widget as it is. With no adapter it does
	 * nothing.
	 */
	public void refresh() {
		if(adapter!=null){
			table.clear();
			for (int i = 0; i < adapter.getCount(); i++) {
				Actor actor = adapter.getView(i);
				actor.addListener(singleClickListener);
				table.addActor(actor);
			}
		}
	}
	public Adapter<?> getAdapter() {
		return adapter;
	}

	public void setSelectModel(boolean selectModel) {
		this.selectModel = selectModel;
	}
}

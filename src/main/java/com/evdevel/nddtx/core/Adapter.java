/*
 * Holds the items behind a list widget and turns each item into an Actor through getView. addItem
 * and removeItem change the list and then report the affected index to an optional listener, so
 * the view can add or drop the matching row. setItems and clear replace or empty the list without
 * notifying anyone.
 */
package com.evdevel.nddtx.core;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.nddtx.assets.Assets;

public abstract class Adapter<E> {
	protected List<E> items;

	protected AdapterListener adapterListener;

	private Object tag;
	
	protected Label.LabelStyle style;
	
	public Adapter() {
		items = new ArrayList<E>();
		style = new Label.LabelStyle(Assets.font, null);
	}

	public interface AdapterListener {
		void add(int i);
		void remove(int i);
	}

	abstract public Actor getView(int position);
	
	public int getCount(){
		return items.size();
	}
	
	public void addItem(E e){
		// Null items and items already present by equals are skipped, and no notice is sent for
		// them.
		if(e!=null&&!items.contains(e)){
			items.add(e);
			if(adapterListener!=null)
				adapterListener.add(items.size()-1);
		}
	}
	
	public void removeItem(int i){
		// The index reported is the position before removal, which matches the row still shown by
		// the view.
		items.remove(i);
		if(adapterListener!=null)
			adapterListener.remove(i);
	}
	
	public void removeItem(E e){
		// The item must be in the list: otherwise indexOf gives -1 and remove throws before the
		// listener is called.
		int i = items.indexOf(e);
		items.remove(i);
		if(adapterListener!=null)
			adapterListener.remove(i);
	}
	
	public void setItems(List<E> items) {
		this.items = items;
	}

	public E getItem(int i) {
		return items.get(i);
	}
	
	public int indexOf(E e) {
		return items.indexOf(e);
	}

	public List<E> getItems() {
		return this.items;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setAdapterListener(AdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}
	
	public void clear(){
		items.clear();
	}
	
}

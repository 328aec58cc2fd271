/*
 * Shows a row or column of TitleBarItem tabs and keeps exactly one of them as currentTitleBar.
 * addTitleBarItem places each tab, selects the first one added and attaches a shared click
 * listener. When isClicked is true, a click moves the selection to the clicked tab and tells
 * titleBarListener. setClicked can turn click handling on or off at any time.
 */
package com.evdevel.nddtx.drawable;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

/**
 * 标签栏
 */
public class TitleBar extends Division {
    private TitleBarItem currentTitleBar;

    private boolean isClicked;

    /**
     * 是否可重复点击一个按钮
     */
    private boolean repeatedlyClicked;

    private TitleBarListener titleBarListener;

    private int paddingLeft;

    /**
     * The cast holds because this listener is only attached to TitleBarItem instances in
     * addTitleBarItem. currentTitleBar is set by then, since a tab must be added before it can be
     * clicked.
     */
    SingleClickListener clickListener = new SingleClickListener() {

        @Override
        public void onClicked(InputEvent event, float x, float y) {
            if (isClicked) {
                TitleBarItem item = (TitleBarItem) event.getListenerActor();
                // Clicking the tab that is already selected only reaches the listener when
                // repeatedlyClicked is true.
                if (!item.isSelected() || repeatedlyClicked) {
                    // The old tab is deselected before the new one is selected, so when both are
                    // the same tab it ends up selected.
                    currentTitleBar.setSelected(false);
                    currentTitleBar = item;
                    currentTitleBar.setSelected(true);
                    if (titleBarListener != null) {
                        titleBarListener.changeTitleBarItem(item);
                    }
                }
            }
        }
    };

    public TitleBarItem getCurrentTitleBar() {
        return currentTitleBar;
    }

    public TitleBar(boolean isClicked) {
        this(isClicked, 0, false);
    }

    /**
     * @param isClicked         标签栏中的标签是否可点击
     * @param baseIndex         未使用
     * @param repeatedlyClicked 是否可重复点击一个按钮
     */
    public TitleBar(boolean isClicked, int baseIndex, boolean repeatedlyClicked) {
        this.isClicked = isClicked;
        this.repeatedlyClicked = repeatedlyClicked;
    }

    /**
     * @param titleBarItem 标签实例
     * @param name         标签的name， 用于点击时返回
     * @param vertical     设置标签为水平或者垂直方向
     * @param margin       标签的间距
     */
    public void addTitleBarItem(TitleBarItem titleBarItem, int name, Boolean vertical, float margin) {
        // The first tab added is always selected, whatever isClicked is.
        if (currentTitleBar == null) {
            currentTitleBar = titleBarItem;
            currentTitleBar.setSelected(true);
        } else {
            // Every later tab starts unselected.
            titleBarItem.setSelected(false);
            if (!isClicked) {
                titleBarItem.setSelected(false);
            }

        }
        // vertical is unboxed here, so passing null throws NullPointerException.
        if (vertical) {//排列方向：垂直
            add(titleBarItem, true).padTop(margin).row();
        } else {//排列方向：水平
            add(titleBarItem, true).padLeft(margin);
        }
        // The name is stored as a string, so listeners can tell tabs apart with getName.
        titleBarItem.setName(String.valueOf(name));
        titleBarItem.addListener(clickListener);

    }

    public void addTitleBarItem(TitleBarItem titleBarItem, int name) {
        // Lays the tab out horizontally with a 2.5 left margin.
        addTitleBarItem(titleBarItem, name, false, 2.5f);
    }

    // 获取当前标签栏的点击模式 true当前标签栏可点击，false不可点击
    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }


    /**
     * isClicked stays false, so clicks do not change the selection until setClicked(true) is
     * called.
     */
    public TitleBar() {
        super();
    }

    public void setTitleBarListener(TitleBarListener titleBarListener) {
        this.titleBarListener = titleBarListener;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public interface TitleBarListener {

        /**
         * @param item 标签实例
         */
        public void changeTitleBarItem(Actor item);
    }
}

/*
 * Base for screens drawn with two stages: a background stage holding the optional image from
 * setBackgroud, and a game stage with a full-size Table where subclasses place widgets in build.
 * create sets up both stages, calls build, then hands loadData to the game's startThread. render
 * acts and draws the background first, so the game stage paints over it.
 */
package com.evdevel.nddtx.core;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evdevel.gdx.core.base.BaseConstant;
import com.evdevel.gdx.core.base.BaseScreen;
import com.evdevel.nddtx.Game;

public abstract class GameScreen implements BaseScreen {
	private Stage backStage;// 背景Stage
	private Stage gameStage;// 展示划好的界面Scene2D Stage
	public Table gameLayout;

	@Override
	public Stage getBackStage() {
		return backStage;
	}

	@Override
	public void create() {
		// 初始化背景
		Image backgroud = setBackgroud();
		// The third Stage argument is libGDX's keepAspectRatio flag, off for the background stage
		// and on for the game stage.
		backStage = new Stage(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT, false);
		if (backgroud != null)
			backStage.addActor(backgroud);
		// 初始化scene2dstage
		gameStage = new Stage(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT, true);
		gameLayout = new Table();
		gameLayout.setSize(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT);
		// Centers the layout in the stage; while the stage keeps the base size, both offsets work
		// out to (W - W) / 2 = 0.
		gameLayout.setPosition((gameStage.getWidth() - gameLayout.getWidth()) / 2, (gameStage.getHeight() - gameLayout.getHeight()) / 2);
		gameStage.addActor(gameLayout);
		
		// 构造界面
		build();
		// 开启线程加载数据
		Game.getGame().startThread(new Runnable() {
			@Override
			public void run() {
				loadData();
			}
		});
	}

	protected Image setBackgroud() {
		return null;
	}
	
	protected abstract void loadData();
	protected abstract void build();

	@Override
	public void render(float delta) {
		backStage.act(delta);
		backStage.draw();

		gameStage.act(delta);
		gameStage.draw();
	}
	
	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public Stage getGameStage() {
		return gameStage;
	}

}

/*
 * Lifecycle contract BaseGame drives: create and dispose for replaced screens, hide and show for
 * those kept on its back stack.
 */
package com.evdevel.gdx.core.base;

import com.badlogic.gdx.scenes.scene2d.Stage;

public interface BaseScreen {
	public void create();

	public void render(float deltaTime);

	public void resize(int width, int height);

	public void pause();

	public void resume();

	public void dispose();

	public Stage getGameStage();

	//背屏Stage
	public Stage getBackStage();

	public void show();

	public void hide();
}

/*
 * Runs the application lifecycle and screen switching on top of libGDX. create sets up a
 * foreground stage holding the loading bar and a full-screen transition image, then starts the
 * first asset stage; render draws the current screen, then that foreground stage, then polls the
 * assets. Screen changes go through handlerChange: input is cut, the old screen is disposed or
 * hidden, the fade hides, handler loads or unloads assets by LoadType, and the listener's
 * loadFinish installs the new screen, with the back stack holding pushed screens until popped. A
 * static reference to the last constructed instance gives global access.
 */
package com.evdevel.gdx.core.base;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.gdx.core.interfaces.TimerInterface;
import com.evdevel.gdx.core.transition.BaseTransition;
import com.evdevel.gdx.core.transition.FadeTransition;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;
import com.evdevel.mina.client.inerfaces.ClientListener;
import com.evdevel.nddtx.Constant;
import com.evdevel.nddtx.core.BridgeListener;
import com.evdevel.nddtx.core.LoadingDialog;
import com.evdevel.nddtx.network.ClientNetService;
import com.evdevel.nddtx.screens.CoreScreen;
import com.evdevel.nddtx.screens.HomeScreen;
import com.evdevel.nddtx.screens.MenuScreen;

import java.util.Stack;

import org.evdevel.nddtx.actor.Loading;
import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.dialog.MessageDialog;
import org.evdevel.nddtx.enums.ChangeType;
import org.evdevel.nddtx.enums.LoadType;
import org.evdevel.nddtx.utils.Singleton;

/**
 * 核心:界面的切换放在这里<br/>
 * 		加载的资源也可以在这里
 * */
public abstract class BaseGame implements ApplicationListener, ClientListener{

	protected Stage prospectsStage;// 前景处理
	private  BaseTransition fadeTransition;
	public Music curMusic;
	public BaseAssets assets;		// 资源	
	private  BridgeListener bridgeListener;
	public ClientNetService controller;
	/**
	 * Set by the constructor, so getIntance returns the most recently constructed game.
	 */
	private static BaseGame intance;
	private  float volume = 1;
	
	// 跳转
	protected Stack<BaseScreen> baseScreenStack;
	public BaseScreen curScreen;

	/* 键盘监听 */
	public KeyBoardInterface keyBoardInterface;
	
	/* 加载界面 */
	public Loading loading;
	private LoadingDialog loadingDialog;
	public BaseGame(KeyBoardInterface keyBoardInterface) {
		this.keyBoardInterface = keyBoardInterface;
		baseScreenStack = new Stack<BaseScreen>();
		intance = this;
	}
	@Override
	public void create() {
		prospectsStage=new Stage(Constant.BASE_WIDTH,Constant.BASE_HEIGHT,false);

		// Loaded directly rather than through the AssetManager, so the loading bar, dialogs and
		// fade image can use them before any asset stage has finished.
		Assets.a=new BitmapFont(Gdx.files.internal("skin/a.fnt"), false);
		Assets.wait=new Texture(Gdx.files.internal("wait.png"));
		Assets.transition=new Texture(Gdx.files.internal("transition.png"));
		
		loadingDialog = new LoadingDialog();
		
		TextureAtlas atlas_loading=new TextureAtlas("img/loading.pack");
		Assets.loading_back = atlas_loading.findRegion("load1");
		Assets.loading_red = atlas_loading.findRegion("181");
		Assets.loading_lv  = atlas_loading.findRegion("169");
		Assets.loading_chendian  = atlas_loading.findRegion("171");
		Assets.loading_huangdian  = atlas_loading.findRegion("170");
		loading = new Loading();

		// The loading bar lives on the foreground stage, which render draws after the current
		// screen, so it covers every screen.
		prospectsStage.addActor(loading);
		loading.setVisible(true);
		
		assets = new Assets();
		// First load uses STATED_PUB. initFirstScreen runs only once the assets and the loading bar
		// are both finished.
		assets.load(Assets.STATED_PUB,new BaseAssets.LoadEventListener() {

			@Override
			public void update(float percent) {
				loading.update(percent);
			}

			@Override
			public void loadFinish() {
				initFirstScreen();
			}

			
			@Override
			public boolean isFinish() {
				return loading.isFinish;
			}
		});
		
		Image img=new Image(Assets.transition);
		img.setSize(Constant.BASE_WIDTH, Constant.BASE_HEIGHT);
		img.setName("transition");
		// Alpha 0 leaves the transition image invisible until a fade uses it; the name lets
		// getTransitionImage find it.
		img.getColor().a=0f;
		fadeTransition=new FadeTransition(0.5f);
		prospectsStage.addActor(img);
		
		// bridgeListener must be set through setListener before create runs, since this worker
		// thread calls it directly.
		startThread(new Runnable() {
			
			@Override
			public void run() {
				bridgeListener.initDatabase();
			}
		});
	}
	/**初始化第一个场景*/
	public abstract void initFirstScreen();
	
	@Override
	public void dispose() {
		if(curScreen!=null)
			curScreen.dispose();
		if (assets != null) {
			assets.unloadAllAssets();
		}
	}
	@Override
	public void pause() {
		if(curScreen!=null)
			curScreen.pause();
	}

	@Override
	public void resume() {
		if(curScreen!=null)
			curScreen.resume();
		// Called after the screen resumes; needs a listener set through setListener.
		getIntance().getListener().showPause();
	}

	@Override
	public void render() {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		if (curScreen!=null) {
			curScreen.render(Gdx.graphics.getDeltaTime());
		}
		// The foreground stage is updated and drawn after the screen so the loading bar and fade
		// image stay on top; asset polling comes last and may fire loadFinish, which can swap
		// curScreen before the next frame.
		prospectsStage.act(Gdx.graphics.getDeltaTime());

		prospectsStage.draw();
		
		if (assets != null) {
			assets.loading();
		}
	}
	@Override
	public void resize(int width, int height) {
		if(curScreen!=null)
			curScreen.resize(width, height);
	}
	/** change跳转界面 push压入栈 pop弹出栈顶的场景界面
	 * @param baseScreen 跳转的界面对象
	 * @param type 跳转的类型  是否显示加载界面和加载出的各个界面
	 * @param ischange 是否切换背景音乐
	 * */
	public void handlerChange(final BaseScreen baseScreen,final LoadType type,final int stated,final ChangeType changeType
			,final boolean ischange,final boolean isloading){
		
		// Input stays off from here until the fade-in ends, when setTouchRunnable installs the new
		// screen's stages.
		setInputDisable();
		
		if (curScreen != null) {
			// CHANGE and POP dispose the outgoing screen; PUSH only hides it, since it goes onto
			// the back stack and comes back via show on a later pop.
			switch (changeType) {
			case CHANGE:
				curScreen.dispose();
				break;
			case PUSH:
				curScreen.hide();
				break;
			case POP:
				curScreen.dispose();
				break;
			}
			//当前界面跳转 注消连接事件
			controller.unregist(curScreen);
		}
		
		 fadeTransition.hidden(new Runnable() {
			@Override
			public void run() {
				// For the _LOAD types loadFinish runs later, from render polling
				// BaseAssets.loading; for the _NOLOAD types handler calls it at once inside this
				// fade callback.
				handler(type, stated,isloading, new BaseAssets.LoadEventListener() {//加载完毕
					@Override
					public void loadFinish() {
						loading.setVisible(false);
						switch (changeType) {
						case CHANGE:
							curScreen = baseScreen;
							controller.regist(curScreen);
							setMusic(baseScreen, ischange);
							if (curScreen != null) {
								curScreen.create();
								curScreen.resize(Gdx.graphics.getWidth(),
										Gdx.graphics.getHeight());
							}
							fadeTransition.show(setTouchRunnable);
							break;
						case PUSH:
							// The screen that was only hidden earlier goes on the stack before
							// being replaced.
							baseScreenStack.push(curScreen);
							curScreen = baseScreen;
							controller.regist(curScreen);
							setMusic(baseScreen, ischange);
							if (curScreen != null) {
								curScreen.create();
								curScreen.resize(Gdx.graphics.getWidth(),
										Gdx.graphics.getHeight());
								fadeTransition.show(setTouchRunnable);
							}
							break;
						case POP:
							// A popped screen was hidden, not disposed, so it gets show instead of
							// create.
							curScreen = baseScreenStack.pop();
							controller.regist(curScreen);
							setMusic(baseScreen, ischange);
							if (curScreen != null) {
								curScreen.show();
								curScreen.resize(Gdx.graphics.getWidth(),
										Gdx.graphics.getHeight());
								fadeTransition.show(setTouchRunnable);
							}
							break;
						}

					}
					
					@Override
					public void update(float percent) {
						// Progress reaches the bar only when this change asked for it.
						if(isloading){
							loading.update(percent);
						}
					}

					@Override
					public boolean isFinish() {
						return isloading?loading.isFinish:true;
					}
				});
			}
		});
		
		
	}
	
	
	/**
	 * The four-argument change shows no loading bar; the five-argument one lets the caller choose.
	 */
	public void change(BaseScreen baseScreen,LoadType type,int stated,boolean ischange){
		handlerChange(baseScreen, type,stated, ChangeType.CHANGE,ischange,false);
	}
	
	public void change(BaseScreen baseScreen,LoadType type,int stated,boolean ischange,boolean isloading){
		handlerChange(baseScreen, type,stated, ChangeType.CHANGE,ischange,isloading);
	}

	/**
	 * The short forms use NODISS_NOLOAD with stated -1, so no asset stage is loaded or unloaded
	 * and the screen swaps right after the fade hides.
	 */
	public void change(BaseScreen baseScreen,boolean ischange) {
		change(baseScreen,LoadType.NODISS_NOLOAD,-1,ischange);
	}

	public abstract void setMusic(BaseScreen baseScreen, boolean ischange);
	/**
	 * push and pop never show the loading bar; pop passes no screen because the target comes from
	 * the back stack.
	 */
	public void push(BaseScreen baseScreen,LoadType type,int stated,boolean ischange){
		handlerChange(baseScreen, type,stated, ChangeType.PUSH,ischange,false);
	}
	public void push(BaseScreen baseScreen,boolean ischange) {
		push(baseScreen,LoadType.NODISS_NOLOAD,-1,ischange);
	}
	public void pop(LoadType type,int stated,boolean ischange){
		handlerChange(null, type,stated, ChangeType.POP,ischange,false);
	}
	public void pop(boolean ischange) {
		pop(LoadType.NODISS_NOLOAD,-1,ischange);
	}
	
	Runnable setTouchRunnable = new Runnable() {
		@Override
		public void run() {
			setInputProcessor();
		}
	};
	
	//设置当前界面的输入处理
	public void setInputProcessor(){
		// The multiplexer offers each event to the game stage first and to the back stage only if
		// the game stage does not handle it.
		if(curScreen!=null){
			InputMultiplexer inputMultiplexer = new InputMultiplexer();
			inputMultiplexer.addProcessor(curScreen.getGameStage());
			inputMultiplexer.addProcessor(curScreen.getBackStage());
			Gdx.input.setInputProcessor(inputMultiplexer);
		}
	}
	/**
	 * Does nothing while no screen is current, which leaves input untouched during the first load.
	 */
	public void setInputDisable() {
		if(curScreen!=null)
			Gdx.input.setInputProcessor(null);
	}
	
	public BaseScreen getBaseScreen() {
		return curScreen;
	}
	public Actor getTransitionImage(){
		return prospectsStage.getRoot().findActor("transition");
	}
	
	/**
	 * Each call starts a new unpooled thread; null is ignored.
	 */
	public void startThread(Runnable runnable){
		if (runnable != null) {
			Thread thread = new Thread(runnable);
			thread.start();
		}
	}
	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume = volume;
		if (curMusic != null) {
			curMusic.setVolume(volume);
		}
	}
	
	/**
	 * Read from Singleton when the instance is built, as field initializers run before the
	 * constructor body.
	 */
	private  float effect=Singleton.getIntance().getEffect();
	public float getEffect() {
		return effect;
	}
	/**
	 * Keeps the value in Singleton and applies it to the shared sound pool as well as this field.
	 */
	public void setEffect(float effect) {
		this.effect = effect;
		Singleton.getIntance().setEffect(effect);
		PubAssets.soundPool.setVolume(effect);
	}
	public void setListener(BridgeListener bridgeListener) {
		this.bridgeListener = bridgeListener;
	}
	public BridgeListener getListener(){
		return bridgeListener;
	}
	public static BaseGame getIntance(){
		return intance;
	}

	/**
	 * 处理资源
	 * */
	public void handler(LoadType type,int stated,boolean isloading,BaseAssets.LoadEventListener listener){
		// DISS_ types unload the current stage first; _LOAD types then load stated through the
		// listener, while _NOLOAD types finish at once and swap synchronously. DISS_NOLOAD calls
		// loadFinish before assets.load(), which puts the previous stated back and resets
		// oldstated to -1.
		switch (type) {
		case DISS_LOAD:
			if(isloading)
			loading.setVisible(true);
			assets.unloadAssets();
			assets.load(stated, listener);
			break;
		case DISS_NOLOAD:
			if(isloading)
			loading.setVisible(true);
			assets.unloadAssets();
			listener.loadFinish();
			assets.load();
			break;
		case NODISS_LOAD:
			if(isloading)
			loading.setVisible(true);
			assets.load(stated, listener);
			break;
		case NODISS_NOLOAD:
			listener.loadFinish();
			break;
		}
		
	}
	
	/**显示加载框*/
	public void showProgress(){
		// curScreen must be non-null, since the box is shown on its game stage.
		if(loadingDialog!=null)
			loadingDialog.show(curScreen.getGameStage());
	}
	
	/**显示加载框*/
	public void showProgress(long timerout){
		showProgress(timerout,null);
	}
	
	/**
	 * The TimerInterface may be null, as the one-argument form passes.
	 */
	public void showProgress(long timerout,TimerInterface timer){
		if(loadingDialog!=null)
			loadingDialog.show(curScreen.getGameStage(),timerout, timer);
	}
	
	public void cancelProgress(){
		if(loadingDialog!=null)
			loadingDialog.cancel();
	}
	
	public void hiddenProgress(){
		if(loadingDialog!=null)
			loadingDialog.hide();
	}
	@Override
	public void showConnect() {
		startThread(new Runnable() {
			
			@Override
			public void run() {
				// Runs on a worker thread, so the progress box and the dialog change on the render
				// thread. The box has a 15000 ms timeout and needs curScreen to be non-null.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						showProgress(15000);//加载十五秒
					}
				});
				// connect blocks this worker thread; on failure a dialog offers retry, which
				// starts a fresh thread through showConnect, or exit.
				if (!controller.connect("")) {
					
					final MessageDialog dialog = MessageDialog.make(
							PubAssets.reConnect_font, PubAssets.exitGame,
							"连接服务器失败请重试!");

					dialog.setLeftClickListener(new OnClickListener() {

						@Override
						public void onClick(Actor actor) {
							showConnect();
						}
					});
					dialog.setRightClickListener(new OnClickListener() {

						@Override
						public void onClick(Actor actor) {
							Gdx.app.exit();
						}
					});
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							dialog.show(getBaseScreen().getGameStage());
						}
					});
				}
				// Runs after either outcome, so the progress box closes whether or not the
				// connection succeeded.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						hiddenProgress();//隐藏加载
					}
				});
				
			}
		});

	
	}
	
	@Override
	public void onConnectFail() {
		// Called on the connecting thread.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				hiddenProgress();
			}
		});
		bridgeListener.showToast("链接失败");
	}

	/**
	 * 连接断开时返回登录界面
	 */
	@Override
	public void showClose() {
		
		// Only these two screens return to the menu. NODISS_LOAD with STATED_MENU loads menu assets
		// without unloading the current ones.
		if (curScreen instanceof CoreScreen || curScreen instanceof HomeScreen) {
			change(new MenuScreen(),LoadType.NODISS_LOAD,Assets.STATED_MENU,true);
			bridgeListener.showToast("网络断开，请重新登录");
			
		}
		
	}
}

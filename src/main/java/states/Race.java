/*
 * Runs the racing screen. init starts the looping race music, loads the JSON map named by
 * Game.currentMapName and publishes it through the static map field and Game.currentMap. Each
 * update tick optionally pans the camera, returns early while paused, and otherwise reveals hidden
 * lines, adjusts multiplayer zoom, fires AI bonuses, updates the map and runs the collision checks
 * before advancing States.stateTick. draw renders the map under the camera transform, then the
 * intro overlay, then either the results table or the HUD, and finally the pause screen. init must
 * run before draw or update, since both dereference map.
 */
package states;

import entities.Car;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.Clip;

import logic.CollisionChecker;
import logic.Game;
import logic.Utils;

import maps.Map;
import maps.MapsLoader;

/**
 * State race manage the gameplay
 */
public class Race extends States {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at screen height so the intro bars begin fully covering the screen; update grows it
	 * by 3% plus 1 each tick, e.g. 600 becomes 619, so the bars accelerate off screen.
	 */
	private int transitAnimationY = Game.getH();
	private MapsLoader mapLoader;
	/**
	 * Toggled by the lap blink logic in update; while false, the lap counter is hidden in the HUD.
	 */
	private boolean displayLap = true;
	private Point mousePosition = new Point();
	
	/**
	 * Static so that code outside this instance can reach the running map; it is the same object
	 * stored in Game.currentMap.
	 */
	public static Map map;
	
	public static boolean gamePaused = false;
	/**
	 * While positive, update flips displayLap every 50 ticks, making the lap counter flash; it is
	 * decremented every unpaused tick.
	 */
	public static int blinkLapTimer = 0;
	/**
	 * Static so that Select.init can stop it when the player returns to the selection screen.
	 */
	public static Clip backgroundMusic;
	
	/**
	 * Freezes the race like gamePaused but still lets the mouse pan the camera in update.
	 */
	private boolean debugGamePaused = false;
	private boolean moveSelectedEntityWithMouse = false;
	
	@Override
	public void init() {
		// The clip is started and looped even when music is muted and only then stopped, so the
		// field is never left null for Select.init's check.
		backgroundMusic = Utils.playSound("music_race_main.wav");  
		backgroundMusic.loop(Clip.LOOP_CONTINUOUSLY);
		
		if(Game.muteMusic){
			backgroundMusic.stop();
		}
		
		Game.displayRaceScore = false;
		// The zoom starts far out and the intro curve in update raises it over the first 300
		// ticks.
		Game.zoomScale = 0.1;
		Game.cameraSpeed = 1;
		
		// The resource path comes from the chosen map name, e.g. "oval" becomes
		// "/files/map_oval.json".
		mapLoader = new MapsLoader("/files/map_"+Game.currentMapName+".json");
		map = mapLoader.getMap();
		
		//Update current map in game
		Game.currentMap = map;
		
		// Reset because the field is static and would otherwise carry a blink over from the
		// previous race.
		blinkLapTimer = 0;
		map.init();
	}
	
	public void draw(Graphics2D ctx){
		int translateX = (int) Game.cameraPosition.getX();
		int translateY = (int) Game.cameraPosition.getY();
		double scaleX = Game.zoomScale;
		double scaleY = Game.zoomScale;
		
		//Draw background
	    ctx.setColor(new Color(40,40,40));
	    ctx.fillRect(0, 0, Game.getW(), Game.getH());
	    
	    ctx.setColor(Color.white);
	    if(Game.DEBUG_WHAT[8]){
		    ctx.fillRect(0, Game.getH()/2, Game.getW(), 1 );
		    ctx.fillRect(Game.getW()/2, 0, 1, Game.getH());
	    }
		
		//Translate/Scale map
		ctx.scale(scaleX, scaleY);
		ctx.translate(Math.round(translateX), Math.round(translateY));
			map.draw(ctx);			
		ctx.translate(Math.round(-translateX), Math.round(-translateY));
		ctx.scale(1/scaleX, 1/scaleY);
		
		//Draw fade in/out transition
		if(States.stateTick<510){
			for(int i=0; i<4; i++){
				int x = i*Game.getW()/4;
				ctx.setColor(Game.playerColors[Game.selectedCar]);
				if(i%2==0)
					ctx.fillRect(x, transitAnimationY - Game.getH(), 2+Game.getW()/4, Game.getH());
				else
					ctx.fillRect(x, Game.getH()-transitAnimationY, 2+Game.getW()/4, Game.getH());
			}
		}
		
		if(States.stateTick<510){
			ctx.setFont(new Font("Verdana", Font.BOLD, 52));
		    // The alpha 255-stateTick fades "Get ready..." out over 255 ticks; "Go!" then appears
		    // with alpha 500-stateTick, e.g. 200 at tick 300, and is fully transparent by tick
		    // 500.
		    ctx.setColor(new Color(50, 50, 255, Math.max(0, 255-stateTick)));
		    Utils.drawCenteredString(ctx, "Get ready...", Game.getW()/2, 170);
		    if(States.stateTick>255){
		    	ctx.setColor(new Color(50, 50, 255, Math.max(0, 500-stateTick)));
		    	Utils.drawCenteredString(ctx, "Go!", Game.getW()/2, 170);
		    }
		}
		
		if(Game.displayRaceScore){
			ctx.setColor(new Color(0,0,0,150));
			ctx.fillRect(0, 0, Game.getW(), Game.getH());
			
			// Each entry is [car id, total time], the sum of the car's lap times; times are in
			// hundredths, shown as value/100 and value%100, so 1234 prints as "12.34s".
			List<List<Integer>> scores = new ArrayList<>();
			for(int i=0;i<map.entities.size();i++){		
				if(map.entities.get(i).getName()=="car"){
					Car currentCar = (Car) map.entities.get(i);

					int totalTime = 0;
					for(int j=0; j<currentCar.timeList.size(); j++)
						totalTime += currentCar.timeList.get(j);
					
					scores.add(new ArrayList<Integer>());
					scores.get(scores.size()-1).add(currentCar.getId());
					scores.get(scores.size()-1).add(totalTime);
				}
			}
			
			//Sort ArrayList
			for(int i=0; i<scores.size();i++){
				if(i+1>=scores.size())
					break;
				if(scores.get(i).get(1)>scores.get(i+1).get(1)){
					List<Integer> tempScore = scores.get(i);
					scores.set(i, scores.get(i+1));
					scores.set(i+1, tempScore);
					i=-1;
				}
			}
			
			ctx.setColor(Color.white);
			ctx.setFont(new Font("Verdana", Font.BOLD, 32));
			ctx.drawString("Results", 50, 50);
			ctx.setFont(new Font("Verdana", Font.BOLD, 24));
			
			for(int i=0; i<scores.size(); i++){
				// Colors the row with the matching entity's color; if no id matches, the previous
				// row's color stays in effect.
				for(int j=0; j<map.entities.size();j++){
					if(scores.get(i).get(0) == map.entities.get(j).getId()){
						ctx.setColor(map.entities.get(j).getColor());
						break;
					}
				}
				// The player's own row gets a leading ">" marker; rows sit 50 pixels apart
				// starting at y=100, below the title.
				if(scores.get(i).get(0)!=Game.playerCarId)
					ctx.drawString("#"+(i+1)+" Racer" + " - " + (scores.get(i).get(1)/100) +"."+ String.format("%02d", scores.get(i).get(1)%100)+"s", 50, (i+2)*50);
				else
					ctx.drawString("> #"+(i+1)+" Racer" + " - " + (scores.get(i).get(1)/100) +"."+ String.format("%02d", scores.get(i).get(1)%100)+"s", 50, (i+2)*50);
			}
			
			//Display exit comand
			ctx.setColor(Color.white);
			ctx.drawString("Press SPACE to quit", Game.getW()-300, Game.getH()-50);
		}else{
			//HUD OVERLAY
			ctx.setFont(new Font("Verdana", Font.BOLD, 20));
			ctx.setColor(new Color(255, 255, 255));
			int left_offset = 10, right_offset = Game.getW()-100, top_offset = 25, bottom_offset = Game.getH()-40;
			ctx.drawString("Bonus ", left_offset, top_offset);
			ctx.drawString("Time ", left_offset, top_offset+20);
			ctx.setColor(new Color(50, 50, 255));
			
			// Only the first car with the camera attached is shown in the HUD; the break at the
			// end stops the search there.
			for(int i=0;i<map.entities.size();i++){		
				if(map.entities.get(i).getName()=="car"){
					Car currentCar = (Car) map.entities.get(i);
					
					if(map.entities.get(i).isCameraAttached()){
						ctx.drawString((currentCar.time/100) +"."+ String.format("%02d", currentCar.time%100)+"s", left_offset+80, top_offset+20);
						
						//Display old lap time
						for(int j=0; j<currentCar.timeList.size(); j++){
							ctx.setColor(Color.white);
							// Lap history stacks upward from the bottom edge, 20 pixels per
							// completed lap.
							ctx.drawString("Lap "+ (j+1) + " : " , left_offset, bottom_offset-j*20-10);
							ctx.setColor(new Color(50, 50, 255));
							ctx.drawString((currentCar.timeList.get(j)/100) +"."+ String.format("%02d", currentCar.timeList.get(j)%100)+"s", left_offset+79, bottom_offset-j*20-10);
						}
						
						String bonusName = "";
						// Bonus codes map to labels; any value outside 0 to 5 displays as "error".
						switch(currentCar.bonus){
							case 0: bonusName = "none"; break;
							case 1: bonusName = "super speed"; break;
							case 2: bonusName = "block killer"; break;
							case 3: bonusName = "super killer"; break;
							case 4: bonusName = "extra life"; break;
							case 5: bonusName = "checkpoint jump"; break;
							default: bonusName = "error"; break;
						}
						ctx.drawString(bonusName, left_offset+80, top_offset);
						
						//Display current laps
						ctx.setColor(Color.white);
						ctx.drawString("Lap ", right_offset-20, top_offset);
						if(displayLap){
							ctx.setColor(new Color(50, 50, 255));
							ctx.drawString(currentCar.lapCounter+"/"+Game.totalRaceLap, right_offset+30, top_offset);
						}
						break;
					}
				}
			}
		}
		
		// Drawn last so the dimming covers the map, HUD and results alike.
		if(gamePaused){
			ctx.setColor(new Color(0,0,0,100));
			ctx.fillRect(0, 0, Game.getW(), Game.getH());
		    ctx.setColor(Color.white);
		    ctx.setFont(new Font("Verdana", Font.BOLD, 46));
		    Utils.drawCenteredString(ctx, "Game paused", Game.getW()/2, 170);
		    ctx.setFont(new Font("Verdana", Font.BOLD, 30));
		    Utils.drawCenteredString(ctx, "Press ESCAPE to unpause", Game.getW()/2, 310);
		    Utils.drawCenteredString(ctx, "Press [Q] to end the race", Game.getW()/2, 360);
		}
	}
	
	public void keyListener(KeyEvent e) {
		switch(e.getKeyCode()){
			case KeyEvent.VK_1: case KeyEvent.VK_2: case KeyEvent.VK_3: case KeyEvent.VK_4: case KeyEvent.VK_5: case KeyEvent.VK_6: case KeyEvent.VK_7: case KeyEvent.VK_8: case KeyEvent.VK_9:
				// Keys 1 to 9 toggle DEBUG_WHAT[0] to DEBUG_WHAT[8]; key 9 controls the centre
				// crosshair drawn in draw.
				Game.DEBUG_WHAT[e.getKeyCode()-KeyEvent.VK_1] = !Game.DEBUG_WHAT[e.getKeyCode()-KeyEvent.VK_1];
				break;
			case KeyEvent.VK_V:
				// Steps the zoom out and wraps back to 1, e.g. 1 to 0.6 to 0.2, then -0.2 falls
				// below 0.1 and resets to 1.
				Game.zoomScale-=0.4;
				if(Game.zoomScale<0.1){
					Game.zoomScale=1;
				}
				break;
			case KeyEvent.VK_ESCAPE:
				gamePaused = !gamePaused;
				break;
			case KeyEvent.VK_Q:
				// Unpausing before leaving matters because gamePaused is static and would
				// otherwise still be set in the next race.
				if(gamePaused){
					gamePaused = !gamePaused;
					Game.setState(new Select());
				}
				break;
			case KeyEvent.VK_NUMPAD7:
				for(int i=0;i<Game.currentMap.entities.size();i++){		
					if(Game.currentMap.entities.get(i).getName()=="car"){
						Car currentCar = (Car) Game.currentMap.entities.get(i);
						if(currentCar.isCameraAttached()){
							// Cycles the camera car's bonus through 0 to Game.numBonusImplemented,
							// wrapping to 0.
							currentCar.bonus++;
							if(currentCar.bonus > Game.numBonusImplemented)
								currentCar.bonus = 0;
						}
					}
				}
				break;
			case KeyEvent.VK_NUMPAD8:
				Game.gameSpeed += 10;
				break;
			case KeyEvent.VK_NUMPAD9:
				if(Game.gameSpeed>0)
					Game.gameSpeed -= 1;
				break;
			case KeyEvent.VK_ADD:
				debugGamePaused = !debugGamePaused;
				break;
			case KeyEvent.VK_C:
				// Detaching every entity first leaves exactly one attached after the index
				// advances; the index wraps to 0 after the last entity.
				for(int i=0; i<Game.currentMap.entities.size(); i++){
					Game.currentMap.entities.get(i).detachCamera();
				}
					
				if(Game.cameraAttachedIndex+1 > Game.currentMap.entities.size()-1)
					Game.cameraAttachedIndex = 0;
				else
					Game.cameraAttachedIndex += 1;
					
				Game.currentMap.entities.get(Game.cameraAttachedIndex).attachCamera();
				break;
			case KeyEvent.VK_NUMPAD5:
				Game.displayRaceScore = !Game.displayRaceScore;
				break;
			case KeyEvent.VK_NUMPAD4:
				for(int i=0; i<Game.currentMap.entities.size(); i++){
					if(Game.currentMap.entities.get(i).isCameraAttached()){
						Game.currentMap.entities.get(i).setInvincibile(!Game.currentMap.entities.get(i).isInvincibile());
					}
				}
				break;
			case KeyEvent.VK_SPACE:				
				// Uses the bonus of the first player-controllable car; on the results screen the
				// same press also returns to Select.
				for(int i=0;i<map.entities.size();i++){
					if(map.entities.get(i).getName()=="car"){
						Car currentCar = (Car) map.entities.get(i);
						if(map.entities.get(i).isPlayerControllable()){
							currentCar.useBonus();
							break;
						}
					}
				}
				
				if(Game.displayRaceScore){
					Game.setState(new Select());
				}
				break;	
			case KeyEvent.VK_NUMPAD1:
				for(int i=0; i<Game.currentMap.entities.size(); i++){
					if(Game.currentMap.entities.get(i).isCameraAttached()){
						Game.currentMap.entities.get(i).setPlayerControllable(!Game.currentMap.entities.get(i).isPlayerControllable());
					}
				}
				break;
			case KeyEvent.VK_NUMPAD6:
				moveSelectedEntityWithMouse = !moveSelectedEntityWithMouse;
				break;
			case KeyEvent.VK_NUMPAD2:			
				for(int i=0; i<Game.currentMap.entities.size(); i++){
					if(Game.currentMap.entities.get(i).isCameraAttached()){
						Game.currentMap.entities.get(i).setAI(!Game.currentMap.entities.get(i).isAI());
					}
				}
				
				break;
			case KeyEvent.VK_NUMPAD3:
				for(int i=0; i<Game.currentMap.entities.size(); i++){
					if(Game.currentMap.entities.get(i).isCameraAttached()){
						Game.currentMap.entities.get(i).setMoveable(!Game.currentMap.entities.get(i).isMoveable());
					}
				}
				break;
			default:
				break;
		}
	}
	
	public void mouseListener(MouseEvent e) {
		mousePosition = e.getPoint();
	}

	public void clickListener(MouseEvent e) {
	}

	public void update() {
		// Pans the camera away from the mouse's offset from screen centre by 1/25 of it per tick,
		// e.g. 100 pixels right moves the camera 4 units left.
		if(debugGamePaused)
			Game.cameraPosition.setLocation(Game.cameraPosition.getX()-(mousePosition.getX()-Game.getW()/2)/25, Game.cameraPosition.getY()-(mousePosition.getY()-Game.getH()/2)/25);
		
		// Returning here also stops stateTick, so the intro animations freeze while paused.
		if(gamePaused || debugGamePaused){
			return;
		}
				
		//Activate hidden lines
		if(Game.ticks%1000==0){
			for(int i=0; i<Game.currentMap.lines.size(); i++){
				if(Game.currentMap.lines.get(i).getId() == 7 && Math.random()>0.6){
					Game.currentMap.lines.get(i).isHidden = false;
				}
			}
		}
		
		//Autozoom to keep both players on screen
		if(Game.multiplayer){
			// Uses the first two player-controllable entities. When either axis gap times 1.5
			// exceeds the visible world size (screen size / zoom, e.g. 800/0.5 = 1600), the zoom
			// drops 0.002 per tick down to 0.1; otherwise it rises 0.0005 per tick up to 0.7.
			Point pos1 = null, pos2 = null;
			
			for(int i=0; i<Game.currentMap.entities.size(); i++){
				if(Game.currentMap.entities.get(i).isPlayerControllable()){
					if(pos1==null){
						pos1 = new Point((int)Game.currentMap.entities.get(i).getX(), (int)Game.currentMap.entities.get(i).getY());
						continue;
					}
					if(pos2 == null){
						pos2 = new Point((int)Game.currentMap.entities.get(i).getX(), (int)Game.currentMap.entities.get(i).getY());
					}
				}
				
				if(pos1!=null && pos2 != null){
					if(Math.abs(pos1.getX()-pos2.getX())*1.5 > Game.getW()/Game.zoomScale || Math.abs(pos1.getY()-pos2.getY())*1.5 > Game.getH()/Game.zoomScale ){
						if(Game.zoomScale>0.1)
							Game.zoomScale -= 0.002;
					}else if(Math.abs(pos1.getX()-pos2.getX())*1.4 < Game.getW()/Game.zoomScale || Math.abs(pos1.getY()-pos2.getY())*1.4 < Game.getH()/Game.zoomScale){
						if(Game.zoomScale < 0.7)
							Game.zoomScale += 0.0005;
					}
					break;
				}	
			}
		}
		
		//Debug
		if(moveSelectedEntityWithMouse){
			for(int i=0; i<Game.currentMap.entities.size(); i++){
				if(Game.currentMap.entities.get(i).isCameraAttached()){
					// Nudges the camera entity by 1/60 of the mouse's offset from screen centre
					// each tick.
					Game.currentMap.entities.get(i).setX((mousePosition.getX()-Game.getW()/2)/60+Game.currentMap.entities.get(i).getX());
					Game.currentMap.entities.get(i).setY((mousePosition.getY()-Game.getH()/2)/60+Game.currentMap.entities.get(i).getY());
				}
			}
		}
		
		//Auto AI use bonus
		if(Game.ticks%100==0){
			for(int i=0;i<map.entities.size();i++){
				if(map.entities.get(i).getName()=="car" && map.entities.get(i).isAI()){
					if(Math.random()>0.3){
						Car currentCar = (Car) map.entities.get(i);
						currentCar.useBonus();
					}
				}
			}
		}
		
		//Update all entities and logic
		map.update();
			
		//Decrement lap blink time
		blinkLapTimer--;
		
		//Transit
		transitAnimationY = (int) (transitAnimationY + (transitAnimationY*0.03+1));
		
		//Lap blink
		if(blinkLapTimer>0){
			if(blinkLapTimer%50 ==0)
				displayLap = !displayLap;
		}else{
			displayLap = true;
		}
		
		//Intro zoom curve
		if(States.stateTick < 300){
			Game.zoomScale += States.stateTick/90000.0;	
		}else{
			Game.cameraSpeed = 0.07;
		}
		
		// Runs after map.update so collisions are checked against this tick's positions.
		CollisionChecker.betweenCarAndEnnemy();
		CollisionChecker.reduceCarLifeOnCollision();
		
		States.stateTick++;
	}
}

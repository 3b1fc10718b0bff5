/*
 * Drives the pre-race screen where the player picks a car, map and racer count, passing choices to
 * Race through static Game fields (currentMapName, selectedCar, racerNumber). init restores menu
 * music after a race and derives map names from "map_<name>.json" files. Keys and mouse change the
 * selection; Enter or a click with a car chosen starts a transition that blocks further input.
 * update advances the transition and switches to a new Race once it finishes.
 */
package states;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import logic.Game;
import logic.Utils;

public class Select extends States {
	private static final long serialVersionUID = 1L;
	/**
	 * Starting at screen height, the white bars open away at once; resetting it to 0 when a race
	 * starts closes them over the screen before they open again.
	 */
	private int transitAnimationTick = Game.getH(); //Transit animation
	/**
	 * One flag per car column; the mouse and arrow keys keep at most one set.
	 */
	private boolean[] selectedCar = new boolean[4];
	private boolean playTransitAnimation = false;
	private List<String> mapNames = new ArrayList<String>();
	int selectedMapIndex = 0;
	
	public void draw(Graphics2D ctx){
		//Draw background
	    ctx.setColor(new Color(40,40,40));
	    ctx.fillRect(0, 0, Game.getW(), Game.getH());
	    
	    ctx.setColor(Color.white);
	    ctx.setFont(new Font("Verdana", Font.BOLD, 43));
		Utils.drawCenteredString(ctx, "Choose a car!", Game.getW()/2, Game.getH()/6);
	    
		// Same x as the first car column, so the map text lines up under the leftmost car.
		int left_offset = Game.getW()/2  +-2*(Game.getW()/4) + (Game.getW()/4-100)/2;
		int top_offset = (int) (Game.getH()/1.3);
		ctx.setFont(new Font("Verdana", Font.BOLD, 22));
		ctx.drawString("Choose a map with SPACE", left_offset, top_offset);
		ctx.drawString("Selected map:", left_offset, top_offset+30);
		ctx.setColor(new Color(50, 50, 255));
		ctx.drawString(mapNames.get(selectedMapIndex), left_offset+185, top_offset+30);
		
		left_offset = Game.getW()/2  + (Game.getW()/4-100)/2;
		ctx.setFont(new Font("Verdana", Font.BOLD, 22));
		ctx.setColor(Color.white);
		ctx.drawString("Use CTRL to add racers", left_offset, top_offset);
		ctx.drawString("Number of racers:", left_offset, top_offset+30);
		
		ctx.setColor(new Color(50, 50, 255));
		ctx.drawString(Game.racerNumber+" racers", left_offset+235, top_offset+30);
		
		ctx.setFont(new Font("Verdana", Font.BOLD, 12));

		ctx.setColor(Color.white);
		ctx.drawString("©2015 Example Studio - Sam Sample", 10, Game.getH()-70);
		ctx.drawString("Musics from http://music.example/", 10, Game.getH()-50);
		ctx.drawString("Press F1 to get help", Game.getW()-160, Game.getH()-50);
		
		if(Game.multiplayer){
			ctx.drawString("Multiplayer enabled (experimental feature)", 10, 20);
		}
		
		for(int i=0; i<4; i++){
			// Four quarter-width columns with each car box centred in its column; the y bobs by up
			// to 5 pixels on a sine of the tick, offset per column.
			int x = Game.getW()/2  +(i-2)*(Game.getW()/4) + (Game.getW()/4-100)/2;
			int y = (int) (Math.sin(Game.ticks*0.1+i)*5 + Game.getH()/2-80);
			
			if(selectedCar[i]){
				ctx.setColor(Color.black);
				if(selectedCar[i]){
					ctx.fillRect(x-5, y-5, 90, 160);
				}
			}
			
			// During the transition only the selected car is drawn, growing by
			// transitAnimationTick on every side.
			if(!playTransitAnimation){
				ctx.setColor(Game.playerColors[i]);
				ctx.fillRect(x, y, 80, 150);
			}
			
			if(selectedCar[i] && playTransitAnimation){
				ctx.setColor(Game.playerColors[i]);
				ctx.fillRect(x-transitAnimationTick, y-transitAnimationTick, 80+transitAnimationTick*2, 150+transitAnimationTick*2);
			}
		}
		
		for(int i=0; i<4; i++){
			int x = i*Game.getW()/4;
			ctx.setColor(new Color(255, 255, 255));
			if(i%2==0)
				ctx.fillRect(x, transitAnimationTick - Game.getH(), 2+Game.getW()/4, Game.getH());
			else
				ctx.fillRect(x, Game.getH()-transitAnimationTick, 2+Game.getW()/4, Game.getH());
		}
	}
	
	public void update() {
		transitAnimationTick = (int) (transitAnimationTick + (transitAnimationTick*0.03+1));
	    
		// The race starts once the tick passes twice the screen height, after the bars have closed
		// and reopened.
		if(playTransitAnimation)
			if(transitAnimationTick > Game.getH()*2){
				Menu.backgroundMusic.stop();
				Game.setState(new Race());
			}
		
		States.stateTick++;
	}

	public void init() {
		// A non-null race clip means a race has been played, so the menu track is restarted from
		// its beginning.
		if(Race.backgroundMusic!=null){
			Race.backgroundMusic.stop();
			Menu.backgroundMusic.setFramePosition(0);
			Menu.backgroundMusic.start();
		}
		
		List<String> listOfMaps = Utils.getFiles("files");
		String[] mapName;
		for(int i=0;i<listOfMaps.size();i++){
			// String.split takes a regex, so "." matches any character; e.g. "map_oval.json" gives
			// "map_oval", then "oval".
			mapName = listOfMaps.get(i).split(".json")[0].split("map_");
			mapNames.add(mapName[1]);
		}
		
		// Defaults to the first file's name, matching selectedMapIndex 0.
		Game.currentMapName = listOfMaps.get(0).split(".json")[0].split("map_")[1];
	}

	public void keyListener(KeyEvent e) {
		// Ignores input while the transition runs so the selection cannot change mid-animation.
		if(playTransitAnimation)
			return;
		
		switch(e.getKeyCode()){
			case KeyEvent.VK_NUMPAD4: Game.racerNumber-=1; break;
			case KeyEvent.VK_NUMPAD5: Game.racerNumber-=10; break;
			case KeyEvent.VK_NUMPAD6: Game.racerNumber-=100; break;
			case KeyEvent.VK_NUMPAD7: Game.racerNumber+=1; break;
			case KeyEvent.VK_NUMPAD8: Game.racerNumber+=10; break;
			case KeyEvent.VK_NUMPAD9: Game.racerNumber+=100; break;
			case KeyEvent.VK_F1: Game.setState(new Help()); break;
			case KeyEvent.VK_ENTER:
		        for (int i = 0; i < selectedCar.length; i++) {
					// Starts the race only if a car is flagged; with none chosen, Enter does
					// nothing.
					if (selectedCar[i]) { Game.selectedCar = i; playTransitAnimation = true; transitAnimationTick = 0; }
				}
				break;	
			case KeyEvent.VK_CONTROL:
				Game.racerNumber++;
				// CTRL cycles 0..8 racers; the numpad keys apply no bounds.
				if(Game.racerNumber>8)
					Game.racerNumber = 0;
				break;
			case KeyEvent.VK_SPACE:
				if(selectedMapIndex < mapNames.size()-1)
					selectedMapIndex++;
				else
					selectedMapIndex=0;
				break;	
			case KeyEvent.VK_ADD:
				Game.multiplayer = !Game.multiplayer;
				break;
			case KeyEvent.VK_RIGHT:
				// Arrow keys wrap the car index within 0 to 3.
				if(Game.selectedCar>2)
					Game.selectedCar = 0;
				else
					Game.selectedCar++;
				break;
			case KeyEvent.VK_LEFT:
				if(Game.selectedCar<1)
					Game.selectedCar = 3;
				else
					Game.selectedCar--;
				break; 
			default: break;
		}
		
		if(e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_LEFT){
			for (int i = 0; i < 4; i++)
				selectedCar[i] = false;
			selectedCar[Game.selectedCar] = true;
		}
		
		// Every key press resyncs the chosen map name from the current index.
		Game.currentMapName = mapNames.get(selectedMapIndex);
	}

	public void mouseListener(MouseEvent e) {
		if(playTransitAnimation)
			return;
		
		for(int i=0; i<4; i++){
			// Selects the column under the pointer; a point exactly on a boundary, e.g. x=200 with
			// width 800, selects no car.
			if(e.getX() > Game.getW()/4*i && e.getX() < Game.getW()/4*(i+1)){
				selectedCar[i] = true;
				Game.selectedCar = i;
			}else{
				selectedCar[i] = false;
			}
		}
	}

	public void clickListener(MouseEvent e) {
		if(playTransitAnimation)
			return;
		
        for (int i = 0; i < selectedCar.length; i++) {
			// A click does the same as Enter: it starts the transition only when a car is
			// selected.
			if (selectedCar[i]) { Game.selectedCar = i; playTransitAnimation = true; transitAnimationTick = 0; }
		}
	}
}

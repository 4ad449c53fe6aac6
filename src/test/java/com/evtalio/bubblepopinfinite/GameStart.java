package com.evtalio.bubblepopinfinite;

import java.io.BufferedReader;
import java.io.FileReader;

import org.junit.Test;

/**
 * The start: runs the real GameApp on a 480x800 portrait screen, prints the game's log and what is
 * showing. -Dplay=FILE gives lines "tap X Y", "back" and "wait S", delivered as a phone would.
 * Not a test; the default test run leaves it out.
 */
public class GameStart extends GameHarness {
	@Test
	public void start() throws Exception {
		mVerbose = true;
		startGame(6);
		String play = System.getProperty("play");
		if (play == null || play.isEmpty()) {
			return;
		}
		BufferedReader in = new BufferedReader(new FileReader(play));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split("\\s+");
			System.out.println("> " + line.trim());
			if (w[0].equals("tap")) {
				tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
				run(1);
			} else if (w[0].equals("back")) {
				back();
			} else if (w[0].equals("wait")) {
				run(Float.parseFloat(w[1]));
			}
			System.out.println("  showing: " + showing() + (mApp.isFinishing() ? " (the game has finished)" : ""));
		}
		in.close();
	}
}

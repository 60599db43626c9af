/*
 * A fixed table of user-interface strings read by index. The multi-line message texts are padded
 * with spaces to 15 characters each, so they share a common width.
 */
package unnamed;

public class Lang {
	public static final String[] messages = {
		" - Viking Vex - ",
		"(C) 2005-2007",
		"",
		"Play!",
		"Level",
		"Help/About",
		"Best scores",
		"Exit!",
		"complete",
		"Moves",
		"Record",
		"Next level",
		"Replay level",
		"Well done!     ",
		"You completed  ",
		"all the levels.",
		"OK",
		"Resume",
		"Restart",
		"Main menu",
		"How to play:   ",
		"Push together  ",
		"gems of the    ",
		"same color to  ",
		"open the way to",
		"the exit.      ",
		"Next",
		"Viking Vex v1.1",
		"(C) 2005-2007",
		"Fjordlight Games",
		"Loading...",
		"Music?",
		"Yes",
		"No"
	};
}

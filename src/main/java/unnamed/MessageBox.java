/*
 * Text popup drawn over a GameScreen2. show() stores the text, sets a nonzero state and wraps the
 * text into lines sized from the screen. paint() then draws the box and the centred lines. paint
 * returns early until layout has produced lines.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class MessageBox {
	
	/**
	 * 0 hides the box; show sets 50 and showTemporary sets -1.
	 */
	public int state;
	private int x;
	private int y;
	private int width;
	private int height;
	private String text;
	private String[] lines;
	private GameScreen2 screen;
	
	MessageBox(final GameScreen2 screen_) {
		this.screen = screen_;
		this.state = 0;
	}
	
	public final void show(String text_) {
		this.text = text_;
		this.state = 50;
		this.layout();
	}
	
	public final void showTemporary(String text_) {
		this.show(text_);
		// The state is set after show, so layout has already run with a nonzero state.
		this.state = -1;
	}
	
	public final void paint(Graphics g) {
		if(this.state == 0 || this.lines == null) {
			return;
		}
		// The clip is reset to the screen area so that clipping left by earlier drawing does not
		// cut the box.
		g.setClip(this.screen.originX, this.screen.originY, this.screen.width, this.screen.height);
		GameScreen2.drawBox(this.screen, g, this.x, this.y, this.width, this.height, GameScreen2.getBoxStyle(this.screen), 18, 16, 11, 9, 20, 70, 16, 20, true);
		for(int i = 0; i < this.lines.length; ++i) {
			// Lines sit 18 px apart starting 13 px below the box top, which matches the 18 px per
			// line plus 20 used for the height.
			Core.BaseScreen.drawText(g, this.lines[i], Core.DeviceScreen.width >> 1, this.y + 13 + i * 18, 2, 13056);
		}
	}
	
	public final void layout() {
		// Hidden or empty text keeps the previous lines and geometry.
		if(this.state == 0 || this.text == null || this.text.length() == 0) {
			return;
		}
		// Example: width 240 gives a 190 px box with text wrapped at 180. Three lines give height
		// 74. The box is centred, with its bottom 70 px above the device bottom less originY.
		this.width = this.screen.width - 50;
		this.lines = Core.DeviceScreen.theme.textFont.wrapText(this.text, this.width - 10);
		this.height = this.lines.length * 18 + 20;
		// Subtraction binds before the shift, so this centres the box on the device width.
		this.x = Core.DeviceScreen.width - this.width >> 1;
		this.y = Core.DeviceScreen.height - this.screen.originY - this.height - 70;
	}
}

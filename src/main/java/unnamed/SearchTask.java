/*
 * Starts a search from the name input: it clears the message list, resets scrolling and the
 * cursor, shows a waiting text, sends request (0, 1) and switches the screen to mode 2.
 */
package unnamed;

final class SearchTask implements Core.Callback {

	private GameScreen2 screen;
	
	SearchTask(final GameScreen2 screen_) {
		screen = screen_;
	}
	
	@Override
	public final void execute() {
		// A blank or whitespace-only name leaves the list and mode unchanged.
		if (screen.nameInput.getText().trim().length() == 0) {
			return;
		}
		GameScreen2.setSearching(screen, true);
		GameScreen2.getMessageList(screen).removeAllElements();
		screen.scroller.offset = 0;
		screen.scroller.setScroll(0, 0);
		screen.cursor.reset();
		screen.refreshLayout();
		screen.statusText = "... vui lòng đợi ...";
		GameScreen2.sendRequest(screen, (short) 0, 1);
		screen.mode = 2;
		screen.titleX = (screen.width >> 1) - 5;
	}
}

/*
 * Callback that clears the screen's busy flag through GameScreen2.setBusy.
 */
package unnamed;

final class ResetTask implements Core.Callback {

	private GameScreen2 screen;
	
	ResetTask(final GameScreen2 screen_) {
		this.screen = screen_;
	}
	
	@Override
	public final void execute() {
		GameScreen2.setBusy(this.screen, false);
	}

}

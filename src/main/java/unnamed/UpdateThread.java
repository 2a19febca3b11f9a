/*
 * Background thread that calls load() on the screen's first two start tasks, then on its first
 * five timed tasks, in that order.
 */
package unnamed;

final class UpdateThread extends Thread {

	private GameScreen2 screen;
	
	UpdateThread(final GameScreen2 screen_) {
		screen = screen_;
	}
	
	@Override
	public final void run() {
		for (int i = 0; i < 2; i++) {
			screen.startTasks[i].load();
		}
		for (int i = 0; i < 5; i++) {
			screen.timedTasks[i].load();
		}
	}

}

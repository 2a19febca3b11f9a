/*
 * Callback that asks for more entries when the shown list is below its limit. It checks the
 * message list or the name list according to useMessages and, if it is under the matching limit,
 * plays scene 13 and sends request (0, 1). A full list does nothing.
 */
package unnamed;

final class ListRefreshTask implements Core.Callback {

	private GameScreen2 screen;
	
	ListRefreshTask(final GameScreen2 screen_) {
		this.screen = screen_;
	}
	
	@Override
	public final void execute() {
		if(!this.screen.useMessages) {
			if(GameScreen2.getNameList(this.screen).size() < GameScreen2.getNameLimit(this.screen)) {
				Core.SceneManager.instance.play(13);
				GameScreen2.sendRequest(this.screen, (short) 0, 1);
			}
		}
		else if(GameScreen2.getMessageList(this.screen).size() < GameScreen2.getMessageLimit(this.screen)) {
			Core.SceneManager.instance.play(13);
			GameScreen2.sendRequest(this.screen, (short) 0, 1);
		}
	}

}

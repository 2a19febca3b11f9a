/*
 * Callback that shows a fixed download-send failure text in the screen's message box.
 */
package unnamed;

final class SmsDownloadFailTask implements Core.Callback {

	private GameScreen2 screen;
	
	SmsDownloadFailTask(final GameScreen2 screen_) {
		this.screen = screen_;
	}
	
	@Override
	public final void execute() {
		this.screen.messageBox.show("Gửi tin nhắn để download game không thành công.");
	}

}

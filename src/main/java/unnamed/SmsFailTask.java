/*
 * Callback that shows a fixed send-failure text, replacing whatever the message box held.
 */
package unnamed;

final class SmsFailTask implements Core.Callback {

	private GameScreen2 screen;
	
	SmsFailTask(final GameScreen2 screen_) {
		this.screen = screen_;
	}
	
	@Override
	public final void execute() {
		this.screen.messageBox.show("Không gửi được tin nhắn. Vui lòng kiểm tra lại.");
	}

}

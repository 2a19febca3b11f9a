/*
 * Callback that shows a success text in the message box, built around the name of the screen's
 * current target.
 */
package unnamed;

final class SmsSuccessTask implements Core.Callback {

	private GameScreen2 screen;
	
	SmsSuccessTask(final GameScreen2 screen_) {
		this.screen = screen_;
	}
	
	@Override
	public final void execute() {
		this.screen.messageBox.show(new StringBuffer("Bạn đã gửi tin nhắn đến ").append(this.screen.target.name).append(" thành công.").toString());
	}

}

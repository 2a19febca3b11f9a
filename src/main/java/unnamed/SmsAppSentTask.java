/*
 * Callback that reports a successful send in the message box, naming the trimmed number from the
 * phone input.
 */
package unnamed;

final class SmsAppSentTask implements Core.Callback {

	private GameScreen2 screen;
	
	SmsAppSentTask(final GameScreen2 screen_) {
		this.screen = screen_;
	}
	
	@Override
	public final void execute() {
		this.screen.messageBox.show(new StringBuffer("Gửi ứng dụng đến thuê bao ").append(this.screen.phoneInput.getText().trim()).append(" thành công.").toString());
	}

}

package unnamed;

final class SetPasswordAction implements Action {

	private final HouseEditor editor;

	SetPasswordAction(HouseEditor editor) {
		this.editor = editor;
	}

	public void perform() {
		KeyHandler.getInstance().open("Mật khẩu", editor, true);
	}
}

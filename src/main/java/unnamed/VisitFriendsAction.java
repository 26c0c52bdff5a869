package unnamed;

final class VisitFriendsAction implements Action {

	private final HouseEditor editor;

	VisitFriendsAction(HouseEditor editor) {
		this.editor = editor;
	}

	public void perform() {
		editor.showAreaVisitors();
	}
}

package unnamed;

/**
 * Receives the actions of lists and forms: source is the list or form, action the index that fired.
 */
public interface ActionListener {
	/**
	 * For a Form the action is selectedIndex, which is -1 when nothing is focusable.
	 */
	void onAction(Object source, int action);
}

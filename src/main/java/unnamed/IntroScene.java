/*
 * Shows the comment held in LevelLauncher.level as a form of author name, formatted time and text
 * wrapped to the form width; key 98 requests state 4.
 */
package unnamed;

import engine.base.Display;

/**
 * One comment (state 43): author, time and text of LevelLauncher.level; back returns to the
 * comments.
 */
final class IntroScene extends TitleBarScreen {

	IntroScene() {
		LevelInfo comment = LevelLauncher.level;
		font = Theme.defaultFont;
		// Mode 1 titles the page as one's own comments.
		createButton(LevelLauncher.mode == 1 ? "我的评论" : "评论", 25, clipY, 43);
		Form form = new Form();
		form.font = font;
		form.gapY = 4;
		form.addItem(new MenuItem(0x3F760A, comment.name, Theme.altStyle));
		form.addLabel("时间:" + ResourceLoader.formatTime(comment.time), 0);
		form.addLines(ResourceLoader.wrapLines(comment.text, clipWidth - 20, font), 0);
		form.setBounds(10, clipY + 35, clipWidth - 20, clipHeight - 35);
		addWidget(form);
	}

	public final void update() {
		super.update();
		if (Display.keyCode == 98)
			GameCore.navigator.targetState = 4;
	}
}

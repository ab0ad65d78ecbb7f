/*
 * Fills one list with a row per ranking entry, numbered from 1 and showing the entry's first field
 * and then its second followed by 分; an empty ranking gets a placeholder row instead.
 */
package unnamed;

import java.util.Vector;

import engine.base.Display;

/**
 * 排行 (state 1): the best scores uploaded to the community.
 */
final class SubPage extends TitleBarScreen {
	private MenuList list = new MenuList();

	SubPage() {
		font = Theme.defaultFont;
		createButton("排行榜", 25, clipY, 1);
		list.setBounds(0, clipY + 25, clipWidth, clipHeight - 25);
		Vector ranking = GameCore.getRanking();
		for (int i = 0; i < ranking.size(); i++) {
			String[] r = (String[]) ranking.elementAt(i);
			MenuItem row = new MenuItem(0, (i + 1) + ". " + r[0] + "  " + r[1] + "分", font);
			row.height += 8;
			list.addItem(row);
			// These are set after addItem, so the row is inset 9 pixels on both sides.
			row.x = 9;
			row.width = list.width - 18;
		}
		if (ranking.isEmpty())
			list.addItem(ResourceLoader.createPlaceholder(list.width, (byte) (width / 40)));
		addWidget(list);
	}

	public final void update() {
		super.update();
		if (Display.keyCode == 98)
			GameCore.navigator.targetState = 0;
		else
			list.update();
	}
}

/*
 * A MenuList whose scroll offset is forced back to 0 when there is no scroll range.
 */
package unnamed;

final class ScrollPanel extends MenuList {

    public final void clampScroll() {
        super.clampScroll();

        if (maxScroll == 0) {
            scrollY = 0;
        }
    }
}

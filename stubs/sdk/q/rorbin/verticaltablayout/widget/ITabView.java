/* Stand-in for VerticalTabLayout 1.2.x (no registry serves it): what a tab shows; only a tab's title is drawn here,
 * badges and icons have no content. */
package q.rorbin.verticaltablayout.widget;

public interface ITabView {
    class TabBadge {
    }

    class TabIcon {
    }

    class TabTitle {
        public final String content;
        public final int colorSelected;
        public final int colorNormal;
        public final int textSize;

        private TabTitle(Builder builder) {
            content = builder.content;
            colorSelected = builder.colorSelected;
            colorNormal = builder.colorNormal;
            textSize = builder.textSize;
        }

        public static class Builder {
            private String content = "";
            private int colorSelected = 0xFFFF4081;
            private int colorNormal = 0xFF757575;
            private int textSize = 16;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            /** In sp. */
            public Builder setTextSize(int sizeSp) {
                textSize = sizeSp;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }
}

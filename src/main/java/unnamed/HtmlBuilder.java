/*
 * Builds HTML text by appending to one StringBuilder that all tag helpers share. openTag writes a
 * complete opening tag with optional raw attributes. FontTag instead writes an unterminated "<font
 * " and then adds attributes through setColor. setText writes the missing '>' and the text, and
 * closeTag appends "</font>". Calls must therefore run in the order setColor..., setText,
 * closeTag.
 */
package unnamed;

import java.util.LinkedList;

public class HtmlBuilder {
    public static class TagBuilder {
        String separator = "";
        final HtmlBuilder builder;
        final String tagName;

        public TagBuilder(HtmlBuilder builder, String tagName) {
            this.builder = builder;
            this.tagName = tagName;
            openTag();
        }

        protected void openTag() {
            // The tag is left open with a trailing space so attributes can follow; setText
            // supplies the closing '>'.
            builder.appendChar('<').appendText(tagName).appendChar(' ');
        }

        public HtmlBuilder closeTag() {
            return builder.appendText("</")
                    .appendText(tagName)
                    .appendChar('>');
        }

        @Override
        public String toString() {
            // Returns everything in the shared builder, not just this tag's markup.
            return builder.toString();
        }
    }

    public static class FontTag extends TagBuilder {

        public FontTag() {
            this(new HtmlBuilder());
        }

        public FontTag(HtmlBuilder builder) {
            super(builder, "font");
        }

        public FontTag setColor(int colorARGB) {
            // Alpha is masked off and six hex digits are kept, e.g. 0x80FF8800 becomes "#FF8800".
            return setColor(String.format("#%06X", (0xFFFFFF & colorARGB)));
        }

        public FontTag setColor(String color) {
            builder.appendText(separator)
                    .appendText("color=\"")
                    .appendText(color)
                    .appendChar('\"');

            // The first attribute gets no leading separator because openTag already wrote a space;
            // later attributes are space-separated, e.g. <font color="#FF8800">.
            separator = " ";
            return this;
        }

        /**
         * Text is appended as given, without escaping; any attribute call after this would land in
         * the element body.
         */
        public FontTag setText(String text) {
            builder.appendChar('>')
                    .appendText(text);
            return this;
        }
    }

    private final StringBuilder builder;
    private final LinkedList<String> tagStack;

    public HtmlBuilder() {
        builder = new StringBuilder();
        tagStack = new LinkedList<>();
    }

    public HtmlBuilder openTag(String tagName, String attrs) {
        tagStack.add(tagName);
        builder.append('<').append(tagName);
        if (attrs != null) {
            // attrs is written verbatim; null omits it, so openTag("u") yields "<u>".
            builder.append(' ').append(attrs);
        }
        builder.append('>');
        return this;
    }

    public HtmlBuilder openTag(String tagName) {
        return openTag(tagName, null);
    }

    public HtmlBuilder appendChar(char c) {
        builder.append(c);
        return this;
    }

    public HtmlBuilder appendText(String text) {
        builder.append(text);
        return this;
    }

    public HtmlBuilder.FontTag openFontTag() {
        return new HtmlBuilder.FontTag(this);
    }

    public HtmlBuilder openUnderlineTag() {
        return openTag("u");
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}

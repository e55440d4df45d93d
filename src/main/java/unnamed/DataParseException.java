/*
 * Checked IOException that carries only a message describing a data parse failure.
 */
package unnamed;

import java.io.IOException;

public final class DataParseException extends IOException {
    private static final long serialVersionUID = 1L;

    public DataParseException(final String message) {
        super(message);
    }
}

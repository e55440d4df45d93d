/*
 * Lists the JSON token kinds: array and object bounds, member names, scalar values, null and end
 * of document.
 */
package unnamed;

public enum JsonTokenType {
    BEGIN_ARRAY,
    END_ARRAY,
    BEGIN_OBJECT,
    END_OBJECT,
    NAME,
    STRING,
    NUMBER,
    BOOLEAN,
    NULL,
    END_DOCUMENT
}

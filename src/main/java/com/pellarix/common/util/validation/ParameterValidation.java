package com.pellarix.common.util.validation;

/**
 * Utility that validates parameters passed in to public API methods.
 */
public class ParameterValidation {

    private static final String EXCEPTION_MESSAGE = "Parameter(s) cannot be null.";
    private static final String NULL_STRING = "null";

    private ParameterValidation() {
        // prevent instantiation
    }

    /**
     * Throws an exception with a message if any of the objects are null.
     *
     * @param objs objects to check
     * @throws NullPointerException if the array or any of its elements is null
     */
    public static void checkNotNull(Object... objs) throws NullPointerException {
        // A single bare null argument arrives as a null array, not as an array holding null.
        if (objs == null) {
            throw new NullPointerException(EXCEPTION_MESSAGE);
        }

        // An empty argument list passes.
        boolean containedNulls = false;
        for (Object object : objs) {
            if (object == null) {
                containedNulls = true;
                break;
            }
        }

        if (containedNulls) {
            // Example: checkNotNull("a", null) throws with the message "Parameter(s) cannot be
            // null. checkNotNull( String, null)".
            throw new NullPointerException(buildExceptionMessage("checkNotNull", objs));
        }
    }

    private static String buildExceptionMessage(String methodName, Object... objs) {
        // build friendly exception message
        StringBuilder sb = new StringBuilder(EXCEPTION_MESSAGE);
        sb.append(' ');
        sb.append(methodName);
        sb.append("( ");
        for (int i = 0; i < objs.length; i++) {
            if (i != 0) {
                sb.append(", ");
            }
            String objInfo = objs[i] == null ? NULL_STRING : objs[i].getClass().getSimpleName();
            sb.append(objInfo);
        }
        sb.append(')');
        return sb.toString();
    }
}

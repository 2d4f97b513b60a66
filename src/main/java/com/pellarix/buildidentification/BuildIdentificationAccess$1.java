/*
 * Declares an empty package-private class that has no fields, methods or behavior.
 */
package com.pellarix.buildidentification;

class BuildIdentificationAccess$1 {}

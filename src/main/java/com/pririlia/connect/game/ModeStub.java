/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pririlia.connect.game;

class ModeStub {
}

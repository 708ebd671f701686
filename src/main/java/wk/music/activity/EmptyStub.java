/*
 * Declares an empty package-private class with no members.
 */
package wk.music.activity;

class EmptyStub {

}

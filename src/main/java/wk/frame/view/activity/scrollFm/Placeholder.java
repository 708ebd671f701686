/*
 * Empty package-private class with no fields or methods.
 */
package wk.frame.view.activity.scrollFm;

class Placeholder{
}

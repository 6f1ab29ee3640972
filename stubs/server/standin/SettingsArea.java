/*
 * Stand-in part for the speaker settings jobs J42-J50 (see Area).
 */
package standin;

class SettingsArea extends Area {
}

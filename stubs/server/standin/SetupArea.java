/*
 * Stand-in part for the speaker set-up jobs J12-J21 (see Area).
 */
package standin;

class SetupArea extends Area {
}

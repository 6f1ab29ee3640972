/*
 * Stand-in part for the account jobs J01-J11 (see Area).
 */
package standin;

class AccountArea extends Area {
}

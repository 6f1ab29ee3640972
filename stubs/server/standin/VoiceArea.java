/*
 * Stand-in part for the voice, skills, learning and help-page jobs J55-J60 (see Area).
 */
package standin;

class VoiceArea extends Area {
}

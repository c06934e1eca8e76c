// Stand-in for the game client: kinds of chat message.
package net.runelite.api;

public enum ChatMessageType {
    GAMEMESSAGE,
    SPAM,
    PUBLICCHAT
}

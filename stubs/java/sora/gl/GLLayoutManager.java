/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

public interface GLLayoutManager {
    void layoutContainer(GLContainer container);
}

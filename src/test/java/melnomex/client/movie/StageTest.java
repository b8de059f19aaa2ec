package melnomex.client.movie;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Job 15: the stage that tree snapshots are projected through. */
class StageTest {

    @Test
    void resetUndoesTheZoom() {
        Stage stage = new Stage();
        stage.zoomIn();
        // reset returns true when it changed the stage, and false on an already reset one.
        assertTrue(stage.reset());
        assertEquals(1, stage.getScale());
        assertFalse(stage.reset());
    }
}

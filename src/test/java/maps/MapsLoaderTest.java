/*
 * Loading a map path with no resource behind it must give a null map.
 */
package maps;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class MapsLoaderTest {

    @Test
    void missingMapLeavesNoMap() {
        assertNull(new MapsLoader("/files/map_nowhere.json").getMap());
    }
}

// Stand-in for Diegesis' StationHost (com.pockyl.diegesis.api.state), written from this mod's calls.
package com.pockyl.diegesis.api.state;

public interface StationHost {
    StationState stationState();
}

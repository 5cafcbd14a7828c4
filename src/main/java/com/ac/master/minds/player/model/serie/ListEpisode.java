package com.ac.master.minds.player.model.serie;

import java.util.HashMap;
import java.util.List;

/**
 * The "episodes" of get_series_info: the panel sends an object whose keys are the season numbers.
 */
public class ListEpisode extends HashMap<String, List<Episode>> {
}

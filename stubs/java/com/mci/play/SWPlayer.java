// Stand-in for the MCI cloud phone player handle (com.mci.play.SWPlayer).
package com.mci.play;

public class SWPlayer {
}

/*
 * Checks the league module in three independent tests. The team screen must start and stay open
 * under Robolectric. Each of the six team builders must return squads with the same tier sizes in
 * a fixed order. The fixture list must hold 30 league matches, in which every pair of sides meets
 * twice, followed by four playoffs.
 */
package com.ixratra.cricket.photo.frames.psl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixratra.cricket.photo.frames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PslTest {

    @Test
    public void teamScreenOpens() {
        // setup() runs the activity through create, start and resume, and visible() attaches its
        // window. The test asks only that a content view exists and that the activity has not
        // finished itself.
        TeamActivity activity = Robolectric.buildActivity(TeamActivity.class).setup().visible().get();
        assertNotNull(activity.findViewById(android.R.id.content));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void squadsHoldTheirTiersInOrder() {
        // The order of this list matters, because index 0 is read as Islamabad and index 2 as
        // Lahore below.
        List<PslTeam> teams = Arrays.asList(IslamabadUnitedUtils.getIslamabadUnited(), KarachiKingUtils.getKarachiKing(),
                LahoreQalandarUtils.getLahoreQalandars(), MultanSultansUtils.getMultanSultans(),
                PeshawarZalmiUtils.getPeshawarZalmi(), QuettaGladiatorsUtils.getQuettaGladiators());
        for (PslTeam team : teams) {
            // Platinum, diamond, gold, silver, emerging and supplementary must hold 3, 3, 3, 5, 2
            // and 2 players, which is 18 per side.
            assertEquals(Arrays.asList(3, 3, 3, 5, 2, 2), Arrays.asList(team.getPlatinum().size(), team.getDiamond().size(),
                    team.getGold().size(), team.getSilver().size(), team.getEmerging().size(), team.getSupplementary().size()));
        }
        assertEquals("Ali Naqvi", teams.get(0).getTeamOwner());
        assertEquals("Misbah-ul-Haq", teams.get(0).getTeamCoach());
        assertEquals("Fawad Rana", teams.get(2).getTeamOwner());
        // Every call builds its own lists.
        KarachiKingUtils.getKarachiKing().getPlatinum().clear();
        // Had the getter handed out one shared list, the clear() above would leave this at 0
        // instead of 3.
        assertEquals(3, KarachiKingUtils.getKarachiKing().getPlatinum().size());
    }

    @Test
    public void fixturesRunLeagueThenPlayoffs() {
        List<CricketMatch> matches = MatchUtils.getCricketMatches();
        // The 30 league games come first, at indices 0 to 29, and the four playoffs follow at
        // indices 30 to 33.
        assertEquals(34, matches.size());
        assertEquals("Match 1", matches.get(0).getMatchNo());
        assertEquals(R.drawable.sticker_gladiators, matches.get(0).getFirstTeamRes());
        assertEquals(MatchUtils.UNITED, matches.get(0).getSecondTeamName());
        assertEquals("Match 30", matches.get(29).getMatchNo());
        assertEquals("Final", matches.get(33).getMatchNo());
        // The last four matches use the same sticker_7 resource for both sides.
        for (CricketMatch playoff : matches.subList(30, 34)) {
            assertEquals(R.drawable.sticker_7, playoff.getFirstTeamRes());
            assertEquals(R.drawable.sticker_7, playoff.getSecondTeamRes());
        }
        assertTrue(matches.get(33).getStadiumAddress().contains("Lahore"));
        // In the league each pair of the six sides meets twice.
        Map<Set<String>, Integer> meetings = new HashMap<>();
        for (CricketMatch match : matches.subList(0, 30)) {
            // An unordered set is the key, so A v B and B v A count as the same pairing, and merge
            // adds 1 for each meeting.
            meetings.merge(new HashSet<>(Arrays.asList(match.getFirstTeamName(), match.getSecondTeamName())), 1, Integer::sum);
        }
        // Six sides form 6·5/2 = 15 pairs, and 15 pairs times 2 meetings accounts for all 30
        // league matches.
        assertEquals(15, meetings.size());
        assertEquals(Collections.singleton(2), new HashSet<>(meetings.values()));
    }
}

package com.garrilix.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's guess-idiom game (in the backend's place): the page (today's counts, H5
 * ads, banner ad), the next question of a sid, its answer checked against the idiom, and the
 * banner ad's task done.
 */
final class IdiomRoutes {

    private static final int DAILY = 5;
    /**
     * Each idiom, its question with one blank (the app sends one option a question), and its
     * options (one character each).
     */
    private static final String[][] IDIOMS = {
            {"画蛇添足", "画蛇添?", "蛇龙足手"},
            {"守株待兔", "守株待？", "鸟兔人鹿"},
            {"对牛弹琴", "对牛弹?", "牛马琴鼓"},
            {"亡羊补牢", "?羊补牢", "放亡牧山"},
    };
    /** The banner ad's image: a 1x1 PNG as a data URL, which Glide reads. */
    private static final String PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nG";
    /** The H5 ads' images, small PNGs as data URLs, each carrying the word for where it leads. */
    private static final String WEB_AD_IMG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAGwAAAAeCAMAAAD+Ugs1AAAACVBMVEXkODQmCQigKCU4zXuWAAAA70lEQVRIx+1UWw7DIAwD3//Qy5ukqlqFTdoP3qbGtKpxYjbGwcHB/zAR5aqoTMRqXB/aEJv8U2CVRvHEZ1MKg98BAl1l01QZFSZEIWLwZxltXzNe6/rCjcpFLen6KEZ3Z4ZahJh9iLtYMrozs4uztMwa9Hr+uhiS374zIGuURLAhj5DpL7FuPjgOZWYx/ambcDFu2tfOVoCjjbqQAqKuchul6oshBST6ep1ZpMRuQ07JLwKC2lXRkCbOJJZ32RKDD69yd2ZHuWxLpPtSflw4EXdGo7n+pP/VYONUryyWUd2IqRckiR1zL9Zf+MHBQeADOwQCfXufwzYAAAAASUVORK5CYII=";
    private static final String DISPATCH_AD_IMG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAGwAAAAeCAMAAAD+Ugs1AAAACVBMVEUdh+QWaK8DEBvb2fOcAAAA/UlEQVRIx+1T0RLCIAwj+f+PdjRtYczzruiTR043NyRp0tLawcHBDvBDqgtksNoHQa/3vvoVSPRLh7GDEyQH2iUeZtTVru/I6CJFVzWrWLjpC6D9C/VocYsIzLcmhgf5arzuLlPpYvEgNkCyMSMhjLKYytX+zg+JQfeliS6mLBvKLYMsWOXO7XR2RzRxOAEj940YxUp6oXex9hTL1T0xj46TdvsYo4ew54w+FBnjPCBjDoazXmCrD4iRUc2mKPwoIXv2dKbzsecMTguMc5ZsPvazxf5r65hZ4RoC+kBPVt5MYwPTcVWMt6RmbmdfYnQp7S0ftHIU32w+OPhvvAC9/gMkH1mj7gAAAABJRU5ErkJggg==";
    private static final String WEB_AD = "https://www.example.com/idiom/h5";
    private static final String DISPATCH_AD = "garrilix://dispatch?target=home";
    private static final String BANNER_URL = "https://www.example.com/idiom/banner";

    static void register(StubServer server) {
        final Map<String, Integer> used = new HashMap<>();
        final Set<String> tasksDone = new HashSet<>();
        server.route("idiom/page", params -> {
            String sid = params.get("sid");
            Map<String, Object> page = counts(used, sid);
            page.put("imgH5Ad", Arrays.asList(ad(WEB_AD_IMG, WEB_AD), ad(DISPATCH_AD_IMG, DISPATCH_AD)));
            Map<String, Object> banner = new LinkedHashMap<>();
            banner.put("img", PNG + "NwXuAOAAJUASt8ma5FAAAAAElFTkSuQmCC");
            banner.put("title", "看广告领金币");
            banner.put("url", BANNER_URL);
            banner.put("viewTime", 15);
            banner.put("hasGot", tasksDone.contains(sid + "/banner"));
            banner.put("task_id", "banner");
            page.put("bannerAd", Collections.singletonList(banner));
            return page;
        });
        server.route("idiom/question", params -> {
            int n = chance(used, params.get("sid"));
            String[] idiom = IDIOMS[n % IDIOMS.length];
            Map<String, Object> question = counts(used, params.get("sid"));
            question.put("id", String.valueOf(n % IDIOMS.length));
            question.put("idions", idiom[1]);
            List<Map<String, String>> options = new ArrayList<>();
            for (int i = 0; i < idiom[2].length(); i++) {
                Map<String, String> option = new LinkedHashMap<>();
                option.put("id", String.valueOf(i));
                option.put("value", idiom[2].substring(i, i + 1));
                options.add(option);
            }
            question.put("options", options);
            return question;
        });
        // The submitted option filled the question's one blank: it is right when it is that blank's
        // character.
        server.route("idiom/answer", params -> {
            String sid = params.get("sid");
            int n = chance(used, sid);
            String[] idiom;
            char chosen;
            try {
                idiom = IDIOMS[Integer.parseInt(params.get("questionId"))];
                chosen = idiom[2].charAt(Integer.parseInt(params.get("optionId")));
            } catch (RuntimeException e) {
                throw new StubServer.Failure(400, "题目或选项不存在");
            }
            int blank = Math.max(idiom[1].lastIndexOf('?'), idiom[1].lastIndexOf('？'));
            boolean right = idiom[0].charAt(blank) == chosen;
            used.put(sid, n + 1);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("right", right);
            answer.put("gold", right ? 10 : 0);
            answer.put("idiom", idiom[0]);
            return answer;
        });
        server.route("idiom/task", params -> tasksDone.add(params.get("sid") + "/" + params.get("taskId")));
    }

    /** The answers a sid has given today; fails when none are left. */
    private static int chance(Map<String, Integer> used, String sid) throws StubServer.Failure {
        int n = used.getOrDefault(sid, 0);
        if (n >= DAILY) throw new StubServer.Failure(201, "今日答题次数已用尽，明日再来");
        return n;
    }

    private static Map<String, Object> counts(Map<String, Integer> used, String sid) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("day_draws_num", String.valueOf(DAILY));
        map.put("user_draws_num", String.valueOf(used.getOrDefault(sid, 0)));
        return map;
    }

    private static Map<String, String> ad(String img, String link) {
        Map<String, String> ad = new LinkedHashMap<>();
        ad.put("img", img);
        ad.put("link", link);
        return ad;
    }
}

// Stand-in for the game's server, which can't be had here: a plain HTTP server on 127.0.0.1 that
// keeps its players and rounds in memory and answers the app's ten calls in its JSON envelope
// {"success", "msg", "error_code", "data"}. Its questions come from stubs/server/questions.json.
package com.ixlevio.live_answer.stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.LocalDate
import java.time.temporal.IsoFields
import java.util.UUID

class GameServer(private val quiz: Quiz) {

    class Quiz(
        val round_seconds: Long,
        val points_per_answer: Int,
        val coins_per_prize_answer: Int,
        val points_per_level: Int,
        val questions: List<QuizQuestion>
    )

    class QuizQuestion(val title: String, val choices: List<String>, val answer: Int, val prize: Boolean)

    private class Failure(val code: Int, message: String) : Exception(message)

    private class Player(val id: Int, val token: String, val nickName: String) {
        var phone: String? = null
        var password: String? = null
        var points = 0
        var coins = 0
        var bestCombo = 0
        var nextQuestion = 0
        var game: Game? = null
        val weekPoints = HashMap<String, Int>()
    }

    private class Game(val id: Int, val createdAt: Long) {
        var round = 0
        lateinit var question: QuizQuestion
        var roundStart = 0L
        var roundEnd = 0L
        var answered = false
        var answer = -1
        var correct = false
        var ended = false
        var settled = false
        var endStatus = ""
        var points = 0
        var coins = 0
        var roundPoints = 0
        var roundCoins = 0
        var combo = 0
    }

    private val gson = Gson()
    private val players = ArrayList<Player>()
    private val logins = HashMap<String, Player>()
    private val smsCodes = HashMap<String, String>()
    private var gameCount = 0

    /** Starts serving on 127.0.0.1 at the port (0: one of the system's choosing). */
    fun start(port: Int): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { exchange -> respond(exchange) }
        server.start()
        println("[game server] serving on http://127.0.0.1:${server.address.port}/")
        return server
    }

    private fun respond(exchange: HttpExchange) {
        val envelope = JsonObject()
        try {
            val data = synchronized(this) { handle(exchange) }
            envelope.addProperty("success", true)
            envelope.addProperty("msg", "ok")
            envelope.addProperty("error_code", 0)
            envelope.add("data", gson.toJsonTree(data))
        } catch (e: Failure) {
            envelope.addProperty("success", false)
            envelope.addProperty("msg", e.message)
            envelope.addProperty("error_code", e.code)
        }
        val bytes = envelope.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun handle(exchange: HttpExchange): Any {
        val channel = exchange.requestHeaders.getFirst("original-app-channel") ?: "-"
        println("[game server] ${exchange.requestMethod} ${exchange.requestURI} (channel $channel)")
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = gson.fromJson(text, JsonObject::class.java) ?: JsonObject()
        fun field(name: String) = body.get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""
        return when (exchange.requestURI.path) {
            "/api/account/mobile_sms" -> sendSms(field("phone_number"))
            "/api/account/register" ->
                register(field("phone_number"), field("verification"), field("nick_name"), field("password"))
            "/api/account/login" -> login(field("phone_number"), field("password"))
            "/api/account/qq_login" -> userData(signIn("qq:" + field("access_token"), "QQ玩家"))
            "/api/account/wechat_login" -> userData(signIn("wx:" + field("code"), "微信玩家"))
            "/api/wenda/head_page" -> homePage(player(exchange))
            "/api/wenda/question/start" -> mapOf("question" to startRound(player(exchange)))
            "/api/wenda/question/answer" ->
                mapOf("question" to answer(player(exchange), body.get("q_id")?.asInt, body.get("answer")?.asInt))
            "/api/wenda/question/end" -> mapOf("question" to endGame(player(exchange), body.get("q_id")?.asInt))
            "/api/wenda/ranks" -> ranks(player(exchange))
            else -> throw Failure(404, "no such call: " + exchange.requestURI.path)
        }
    }

    private fun sendSms(phone: String): Any {
        if (phone.isEmpty()) throw Failure(20000, "请输入手机号")
        val code = (100000 + (Math.random() * 900000).toInt()).toString()
        smsCodes[phone] = code
        println("[game server] SMS code for $phone: $code")
        return JsonObject()
    }

    private fun register(phone: String, code: String, nickName: String, password: String): Any {
        if (phone.isEmpty() || smsCodes[phone] != code) throw Failure(20001, "验证码错误")
        if (players.any { it.phone == phone }) throw Failure(20002, "该手机号已注册")
        if (password.isEmpty()) throw Failure(20003, "请输入密码")
        smsCodes.remove(phone)
        val player = newPlayer(nickName.ifEmpty { "玩家" })
        player.phone = phone
        player.password = password
        return userData(player)
    }

    private fun login(phone: String, password: String): Any {
        val player = players.firstOrNull { it.phone == phone && it.password == password }
            ?: throw Failure(20004, "手机号或密码错误")
        return userData(player)
    }

    private fun signIn(key: String, nickName: String): Player {
        if (key.endsWith(":")) throw Failure(20005, "授权失败")
        return logins.getOrPut(key) { newPlayer(nickName + (players.size + 1)) }
    }

    private fun newPlayer(nickName: String): Player {
        val player = Player(players.size + 1, UUID.randomUUID().toString(), nickName)
        players.add(player)
        return player
    }

    private fun userData(player: Player) = mapOf(
        "user" to mapOf(
            "phone_number" to player.phone, "uid" to player.id.toString(), "nick_name" to player.nickName,
            "money" to player.coins.toDouble(), "im_token" to "", "avatar" to "", "token" to player.token,
            "agent_id" to 0, "vip_level" to null, "vip_name" to null
        )
    )

    private fun player(exchange: HttpExchange): Player {
        val uid = exchange.requestHeaders.getFirst("uid")
        val token = exchange.requestHeaders.getFirst("token")
        return players.firstOrNull { it.id.toString() == uid && it.token == token }
            ?: throw Failure(10000, "请先登录")
    }

    private fun level(player: Player) = 1 + player.points / quiz.points_per_level

    private fun homePage(player: Player): Any {
        val ongoing = player.game?.takeIf { !it.ended }
        return mapOf(
            "user_info" to mapOf(
                "nick_name" to player.nickName, "lv" to level(player), "coin_normal" to player.coins,
                "id" to player.id, "bonus_points" to player.points
            ),
            "has_prize" to (ongoing?.question ?: nextQuestion(player, false)).prize,
            "ongoing_question_id" to (ongoing?.id ?: 0)
        )
    }

    private fun nextQuestion(player: Player, take: Boolean): QuizQuestion {
        val question = quiz.questions[player.nextQuestion % quiz.questions.size]
        if (take) player.nextQuestion++
        return question
    }

    private fun now() = System.currentTimeMillis() / 1000

    /** A new round: the next one of the game after a correct answer, else a new game. */
    private fun startRound(player: Player): Any {
        var game = player.game
        if (game != null && !game.ended && !game.answered && now() <= game.roundEnd) return question(game)
        if (game == null || game.ended || !game.correct) {
            game = Game(++gameCount, now())
            player.game = game
        }
        game.round++
        game.question = nextQuestion(player, true)
        game.roundStart = now()
        game.roundEnd = game.roundStart + quiz.round_seconds
        game.answered = false
        game.answer = -1
        game.correct = false
        game.roundPoints = 0
        game.roundCoins = 0
        return question(game)
    }

    private fun game(player: Player, id: Int?): Game =
        player.game?.takeIf { it.id == id } ?: throw Failure(76001, "题目不存在")

    private fun answer(player: Player, id: Int?, answer: Int?): Any {
        val game = game(player, id)
        if (game.ended || game.answered) throw Failure(76002, "本题已作答")
        if (now() > game.roundEnd) {
            forfeit(game, "timeout")
            throw Failure(76003, "答题时间已结束")
        }
        game.answered = true
        game.answer = answer ?: -1
        game.correct = game.answer == game.question.answer
        if (game.correct) {
            game.roundPoints = quiz.points_per_answer
            game.roundCoins = if (game.question.prize) quiz.coins_per_prize_answer else 0
            game.points += game.roundPoints
            game.coins += game.roundCoins
            game.combo++
            player.bestCombo = maxOf(player.bestCombo, game.combo)
        } else {
            forfeit(game, "wrong")
        }
        return question(game)
    }

    /** A wrong or late answer ends the game, and what it gathered is lost. */
    private fun forfeit(game: Game, status: String) {
        game.ended = true
        game.endStatus = status
        game.points = 0
        game.coins = 0
    }

    /** Settles the game: what it gathered goes to the player's points and coins, once. */
    private fun endGame(player: Player, id: Int?): Any {
        val game = game(player, id)
        if (!game.settled) {
            player.points += game.points
            player.coins += game.coins
            val week = weekKey()
            player.weekPoints[week] = (player.weekPoints[week] ?: 0) + game.points
            game.settled = true
            game.ended = true
            if (game.endStatus.isEmpty()) game.endStatus = "settled"
        }
        return question(game)
    }

    private fun question(game: Game): Any {
        val roundInfo = mapOf(
            "is_correct" to game.correct, "ended" to game.answered, "create_timestamp" to game.roundStart,
            "subjects" to mapOf("title" to game.question.title, "choices" to game.question.choices),
            "prize_bonus_points" to game.roundPoints, "prize_coin_normal" to game.roundCoins,
            "answer" to game.answer, "correct_answer" to if (game.answered) game.question.answer else -1,
            "id" to game.id * 1000 + game.round, "end_timestamp" to game.roundEnd
        )
        return mapOf(
            "last_round_info" to roundInfo, "round" to game.round, "ended" to game.ended,
            "prize_bonus_points" to game.points, "prize_coin_normal" to game.coins,
            "create_timestamp" to game.createdAt, "end_timestamp" to game.roundEnd,
            "end_status" to game.endStatus, "has_prize" to game.question.prize, "id" to game.id
        )
    }

    private fun weekKey(): String {
        val today = LocalDate.now()
        return "" + today.get(IsoFields.WEEK_BASED_YEAR) + "-" + today.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
    }

    private fun ranks(player: Player): Any {
        val week = weekKey()
        val weekly = players.filter { (it.weekPoints[week] ?: 0) > 0 }.sortedByDescending { it.weekPoints[week] }
        val combo = players.filter { it.bestCombo > 0 }.sortedByDescending { it.bestCombo }
        fun row(p: Player, desc: String) = mapOf("nick_name" to p.nickName, "lv" to level(p), "avatar" to "", "desc" to desc)
        fun place(list: List<Player>) = list.indexOf(player).let { if (it < 0) "未上榜" else (it + 1).toString() }
        val levelPoints = player.points % quiz.points_per_level
        val need = (quiz.points_per_level - levelPoints + quiz.points_per_answer - 1) / quiz.points_per_answer
        return mapOf(
            "ranks" to listOf(
                mapOf("name" to "week", "rank_list" to weekly.map { row(it, "${it.weekPoints[week]} 积分") }),
                mapOf("name" to "combo", "rank_list" to combo.map { row(it, "连续答对 ${it.bestCombo} 题") })
            ),
            "user_info" to mapOf(
                "rank_combo" to place(combo), "nick_name" to player.nickName, "coin_normal" to player.coins,
                "lv" to level(player), "bonus_points" to player.points, "lv_upgrade_bonus_points_need" to need,
                "lv_bonus_points" to levelPoints, "lv_upgrade_bonus_points" to quiz.points_per_level,
                "id" to player.id, "rank_weekly" to place(weekly)
            )
        )
    }

    companion object {
        /** Reads the questions from the data file beside this one and starts serving. */
        fun start(port: Int = 0): HttpServer {
            val quiz = Gson().fromJson(File("stubs/server/questions.json").readText(), Quiz::class.java)
            return GameServer(quiz).start(port)
        }
    }
}

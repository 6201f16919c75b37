package app.util.scan

import java.util.UUID

/** What a raw advertising record holds: its service UUIDs and its local name (AD type 0x09). */
class ParsedRecord(val serviceUuids: List<UUID>, val name: String?)
